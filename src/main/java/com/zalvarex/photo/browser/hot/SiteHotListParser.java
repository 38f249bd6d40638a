package com.zalvarex.photo.browser.hot;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SiteHotListParser {

	/**
	 * The sites of a hot-site reply ("content" array), or null when the reply cannot be read.
	 */
	public static ArrayList<SiteHotListItem> parse(String json) {
		ArrayList<SiteHotListItem> list = new ArrayList<SiteHotListItem>();
		try {
			JSONObject jsonResult = new JSONObject(json);
			if (!jsonResult.has("content")) {
				return null;
			}
			JSONArray docs = jsonResult.getJSONArray("content");
			for (int i = 0; i < docs.length(); i++) {
				list.add(new SiteHotListItem(docs.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}
}
