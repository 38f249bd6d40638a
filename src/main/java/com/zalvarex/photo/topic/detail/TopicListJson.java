/*
 * Turns a JSON response into TopicItem objects, one per element of its content array; a response
 * without content yields an empty list.
 */
package com.zalvarex.photo.topic.detail;

import com.zalvarex.photo.topic.TopicItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicListJson {
	
	public static ArrayList<TopicItem> readItems(String json) {
		ArrayList<TopicItem> list = new ArrayList<TopicItem>();
		try {
			JSONObject jsonResult = new JSONObject(json);
			if(jsonResult.has("content")) {
				JSONArray docs = jsonResult.getJSONArray("content");
				int lenDocs = docs.length();
				
				for(int i = 0; i < lenDocs; ++i) {
					JSONObject docObj = docs.getJSONObject(i);
					TopicItem info = TopicItem.parse(docObj);
					list.add(info);
				}
			}
		} catch (Exception e) {
			// Any parse error stops the loop, but the items read before it are still returned.
			e.printStackTrace();
		}

		return list;
	}
}
