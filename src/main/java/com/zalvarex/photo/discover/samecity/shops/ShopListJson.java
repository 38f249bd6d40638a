package com.zalvarex.photo.discover.samecity.shops;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the shop rows of a shop list reply.
 */
public class ShopListJson {

	/**
	 * Returns null for empty input, the network error marker, a missing "content" or a parse
	 * failure; an empty "content" array gives an empty list.
	 */
	public static List<ShopItem> readItems(String str) {
		if (str == null || str.length() == 0) {
			return null;
		}
		ArrayList<ShopItem> items = new ArrayList<ShopItem>();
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
				items.add(new ShopItem(docs.getJSONObject(i)));
			}
			return items;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
