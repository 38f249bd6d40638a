package com.zalvarex.photo.discover.appstore.list;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the app rows of a store list reply.
 */
public class VideoListJson {

	/**
	 * Returns null for the network error marker, a missing "content" or a parse failure; an empty
	 * "content" array gives an empty list.
	 */
	public static ArrayList<AppItem> readItems(String str) {
		ArrayList<AppItem> items = new ArrayList<AppItem>();
		try {
			JSONObject jsonResult = new JSONObject(str);
			if (jsonResult.has("api") && "/error/network".equals(jsonResult.getString("api"))) {
				return null;
			}
			if (!jsonResult.has("content")) {
				return null;
			}
			JSONArray docs = jsonResult.getJSONArray("content");
			int lenDocs = docs.length();
			for (int i = 0; i < lenDocs; i++) {
				items.add(new AppItem(docs.getJSONObject(i)));
			}
			return items;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
