/*
 * Parses a JSON response string into hot-list items, one per object in its content array. It
 * returns null for a network-error marker, a missing content key or any parse failure, including a
 * non-object array entry.
 */
package com.zalvarex.photo.samecity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityHotListJson {

	public static ArrayList<CityHotItem> readItems(String str) {

		ArrayList<CityHotItem> items = new ArrayList<CityHotItem>();
		try {
			JSONObject jsonResult = new JSONObject(str);

			if (jsonResult.has("api") && "/error/network".equals(jsonResult.getString("api"))) {
				return null;
			} else {
				if (!jsonResult.has("content")) {
					return null;
				}
				JSONArray docs = jsonResult.getJSONArray("content");
				int lenDocs = docs.length();
				for (int i = 0; i < lenDocs; i++) {
					JSONObject docObj = docs.getJSONObject(i);

					CityHotItem info = new CityHotItem(docObj);
					items.add(info);
				}
			}
			// An empty list here means a valid but empty content array, as distinct from the null
			// failure result.
			return items;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
