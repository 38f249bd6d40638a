package com.zalvarex.photo.discover.circle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the posts of a circle list reply (the "content" array). The list fragments tell two cases
 * apart: null means the reply could not be read (no JSON, a network error or a failed call, whose
 * "content" is no array), an empty list means the query found nothing.
 */
public class CircleListJson {

	private static CircleListJson mInstance = null;

	public static CircleListJson instance() {
		if (mInstance == null) {
			mInstance = new CircleListJson();
		}
		return mInstance;
	}

	public List<CircleItem> readItems(String json) {
		try {
			JSONObject jsonResult = new JSONObject(json);
			JSONArray docs = jsonResult.optJSONArray("content");
			if (docs == null) {
				return null;
			}
			List<CircleItem> list = new ArrayList<CircleItem>();
			int lenDocs = docs.length();
			for (int i = 0; i < lenDocs; ++i) {
				JSONObject docObj = docs.getJSONObject(i);
				list.add(CircleItem.parse(docObj));
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
