package com.zalvarex.photo.pubplatform.pubno;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PubnoListParser {

	/**
	 * The accounts of the "content" array. Never null: an error reply or a missing "content" gives
	 * an empty list.
	 */
	public static ArrayList<PubnoListItem> parse(String jsonstr) {
		ArrayList<PubnoListItem> list = new ArrayList<PubnoListItem>();
		try {
			JSONObject jsonResult = new JSONObject(jsonstr);
			if (jsonResult.has("api") && "/error/network".equals(jsonResult.getString("api"))) {
				return list;
			}
			JSONArray docs = jsonResult.optJSONArray("content");
			if (docs == null) {
				return list;
			}
			for (int i = 0; i < docs.length(); i++) {
				list.add(new PubnoListItem(docs.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
