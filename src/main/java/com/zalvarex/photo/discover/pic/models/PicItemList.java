package com.zalvarex.photo.discover.pic.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the rows of a picture list reply: the "content" array, one PicListItem per element. Album
 * lists use the same rows (_id = album id, title = album name, img = cover).
 */
public class PicItemList {

	/**
	 * Returns null when the request failed: the network error reply ({"api":"/error/network"}), a
	 * reply with a non-zero status, one without a "content" array, or text that is not JSON. An
	 * empty list means the request worked and found nothing.
	 */
	public static ArrayList<PicListItem> parse(String str) {
		ArrayList<PicListItem> list = new ArrayList<PicListItem>();
		try {
			JSONObject jsonResult = new JSONObject(str);
			if (jsonResult.has("api") && "/error/network".equals(jsonResult.getString("api"))) {
				return null;
			}
			if (jsonResult.has("status") && jsonResult.optInt("status", -1) != 0) {
				return null;
			}
			JSONArray docs = jsonResult.optJSONArray("content");
			if (docs == null) {
				return null;
			}
			int lenDocs = docs.length();
			for (int i = 0; i < lenDocs; ++i) {
				JSONObject docObj = docs.getJSONObject(i);
				list.add(new PicListItem(docObj));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}
}
