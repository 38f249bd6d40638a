/*
 * Parses a news-list JSON response into NewsItem objects, one for each element of the content
 * array.
 */
package com.zalvarex.photo.discover.news;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListJson {
	/**
	 * 读取新闻列表
	 */
	public static ArrayList<NewsItem> readItems(String json) {
		ArrayList<NewsItem> list = new ArrayList<NewsItem>();
		try {
			JSONObject jsonResult = new JSONObject(json);
			// A null return means failure: the network-error api marker, a missing content key, or
			// any exception while parsing. An empty content array gives an empty list instead.
			if (jsonResult.has("api")) {
				String clazz = jsonResult.getString("api");
				if ("/error/network".equals(clazz)) {
					list = null;
					return list;
				}
			}

			if (!jsonResult.has("content")) {
				list = null;
				return list;
			}

			JSONArray docs = jsonResult.getJSONArray("content");
			int lenDocs = docs.length();
			for (int i = 0; i < lenDocs; i++) {
				JSONObject docObj = docs.getJSONObject(i);
				NewsItem info = new NewsItem(docObj);
				list.add(info);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}
}
