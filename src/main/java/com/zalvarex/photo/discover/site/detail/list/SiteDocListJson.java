package com.zalvarex.photo.discover.site.detail.list;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SiteDocListJson {

	/**
	 * The "content" array of a site article list reply. Returns null for the "/error/network"
	 * reply, a reply without a "content" array or text that does not parse.
	 */
	public static List<SiteDocListItem> readItems(String json) {
		List<SiteDocListItem> list = new ArrayList<SiteDocListItem>();
		try {
			JSONObject jsonResult = new JSONObject(json);
			if (jsonResult.has("api") && "/error/network".equals(jsonResult.getString("api"))) {
				return null;
			}
			JSONArray docs = jsonResult.optJSONArray("content");
			if (docs == null) {
				return null;
			}
			for (int i = 0; i < docs.length(); i++) {
				JSONObject docObj = docs.optJSONObject(i);
				if (docObj != null) {
					list.add(new SiteDocListItem(docObj));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}
}
