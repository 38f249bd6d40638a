/*
 * Parses a JSON response string into a list of NewsItem objects, one per element of its content
 * array, and returns null instead of a list on any failure.
 */
package com.zalvarex.photo.discover.shopping.main;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListJson {
	public static ArrayList<NewsItem> readItems(String response) {

		ArrayList<NewsItem> ret = new ArrayList<NewsItem>();

		try {
			JSONObject jsonResult = new JSONObject(response);

			// A network-error marker in the api field gives null, which callers can tell apart
			// from an empty list.
			if (jsonResult.has("api")
					&& "/error/network".equals(jsonResult.getString("api"))) {
				return null;
			}
			if (!jsonResult.has("content"))
				return null;
			JSONArray jsonArray = jsonResult.getJSONArray("content");
			final int lenDocs = jsonArray.length();
			for (int i = 0; i < lenDocs; ++i) {
				JSONObject docObj = jsonArray.getJSONObject(i);
				NewsItem info = new NewsItem(docObj);

				ret.add(info);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}

		return ret;
	}

}
