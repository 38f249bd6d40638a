package com.zalvarex.photo.chat.msg;

import com.zalvarex.photo.chatting.ECMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 读 /api/msg/query 的回复: "content" 里的消息(文档形式), 按时间从早到晚。
 * 网络错误或回复不对时返回 null。
 */
public class MsgListJson {

	public static ArrayList<ECMessage> readItems(String result) {
		ArrayList<ECMessage> items = new ArrayList<ECMessage>();
		try {
			JSONObject reader = new JSONObject(result);

			if (reader.has("api") && "/error/network".equals(reader.getString("api"))) {
				items = null;
			} else if (!reader.has("content")) {
				items = null;
			} else {
				JSONArray docs = reader.getJSONArray("content");
				int lenDocs = docs.length();
				for (int i = 0; i < lenDocs; i++) {
					JSONObject docObj = docs.getJSONObject(i);
					items.add(new ECMessage(docObj));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			items = null;
		}
		return items;
	}
}
