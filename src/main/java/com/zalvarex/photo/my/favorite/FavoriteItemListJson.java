/*
 * Extracts a FavoriteItem from a JSON response's content object. Returns null when that key is
 * missing or any parsing step throws.
 */
package com.zalvarex.photo.my.favorite;

import org.json.JSONObject;

public class FavoriteItemListJson {

	public static FavoriteItem parse(String json) {
		FavoriteItem item = null;
		try {
			JSONObject jsonResult = new JSONObject(json);
			if (jsonResult.has("content")) {
				JSONObject docObj = jsonResult.getJSONObject("content");
				item = FavoriteItem.parse(docObj);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
}
