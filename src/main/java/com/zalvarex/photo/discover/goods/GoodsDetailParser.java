package com.zalvarex.photo.discover.goods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a goods detail reply. "content" is one goods object (or an array of them).
 */
public class GoodsDetailParser {

	/**
	 * Never returns null: a reply without a readable "content" gives an empty list.
	 */
	public static ArrayList<GoodsDetailItem> parse(String jsonstr) {
		ArrayList<GoodsDetailItem> list = new ArrayList<GoodsDetailItem>();
		try {
			JSONObject jsonResult = new JSONObject(jsonstr);
			if (!jsonResult.has("content")) {
				return list;
			}
			JSONObject docObj = jsonResult.optJSONObject("content");
			if (docObj != null) {
				list.add(new GoodsDetailItem(docObj));
				return list;
			}
			JSONArray docs = jsonResult.optJSONArray("content");
			if (docs != null) {
				for (int i = 0; i < docs.length(); i++) {
					list.add(new GoodsDetailItem(docs.getJSONObject(i)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
