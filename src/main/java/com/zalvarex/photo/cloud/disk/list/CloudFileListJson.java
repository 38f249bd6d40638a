package com.zalvarex.photo.cloud.disk.list;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudFileListJson {

	/**
	 * 读取云盘文件列表: "content" 是文件的数组. 读取出错时返回null.
	 */
	public static List<CloudFileItem> readItems(String json) {
		List<CloudFileItem> list = new ArrayList<CloudFileItem>();
		try {
			JSONObject jsonResult = new JSONObject(json);
			if (!jsonResult.has("content")) {
				return null;
			}
			JSONArray docs = jsonResult.getJSONArray("content");
			for (int i = 0; i < docs.length(); i++) {
				list.add(new CloudFileItem(docs.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}
}
