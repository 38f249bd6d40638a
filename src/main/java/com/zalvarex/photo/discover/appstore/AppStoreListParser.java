package com.zalvarex.photo.discover.appstore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppStoreListParser {

	/**
	 * The apps of the "content" array. Never null: an error reply or a missing "content" gives an
	 * empty list.
	 */
	public static ArrayList<AppStoreListItem> parse(String jsonstr) {
		ArrayList<AppStoreListItem> list = new ArrayList<AppStoreListItem>();
		try {
			JSONObject jsonResult = new JSONObject(jsonstr);
			if (jsonResult.has("api") && "/error/network".equals(jsonResult.getString("api"))) {
				return list;
			}
			JSONArray docs = jsonResult.optJSONArray("content");
			if (docs == null) {
				return list;
			}
			int lenDocs = docs.length();
			for (int i = 0; i < lenDocs; i++) {
				list.add(new AppStoreListItem(docs.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
