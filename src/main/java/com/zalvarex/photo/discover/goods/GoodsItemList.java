package com.zalvarex.photo.discover.goods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the rows of a goods list reply: the "content" array, one GoodsItem per element. Album
 * lists use the same rows (id = album id, title = album name, img = cover).
 */
public class GoodsItemList {

	/**
	 * Never returns null: a network error, a missing "content" or a parse failure give the rows
	 * read so far (usually none).
	 */
	public static ArrayList<GoodsItem> parse(String json) {
		ArrayList<GoodsItem> list = new ArrayList<GoodsItem>();
		try {
			JSONObject jsonResult = new JSONObject(json);
			if (jsonResult.has("api") && "/error/network".equals(jsonResult.getString("api"))) {
				return list;
			}
			if (!jsonResult.has("content")) {
				return list;
			}
			JSONArray docs = jsonResult.optJSONArray("content");
			if (docs == null) {
				return list;
			}
			int lenDocs = docs.length();
			for (int i = 0; i < lenDocs; i++) {
				JSONObject docObj = docs.getJSONObject(i);
				list.add(GoodsItem.parse(docObj));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
