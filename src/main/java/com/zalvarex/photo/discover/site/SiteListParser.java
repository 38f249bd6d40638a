package com.zalvarex.photo.discover.site;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SiteListParser {
	/**
	 * The "content" array of a site or works list reply. Never null: a reply without it, or one
	 * that does not parse, gives the items read so far.
	 */
	public static ArrayList<SiteListItem> parse(String jsonstr) {
		ArrayList<SiteListItem> list = new ArrayList<SiteListItem>();
		try {
			JSONObject jsonResult = new JSONObject(jsonstr);
			JSONArray docs = jsonResult.optJSONArray("content");
			if (docs != null) {
				for (int i = 0; i < docs.length(); i++) {
					JSONObject docObj = docs.optJSONObject(i);
					if (docObj != null) {
						list.add(new SiteListItem(docObj));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
