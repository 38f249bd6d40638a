package com.zalvarex.photo.video.list;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoListJson {

	/**
	 * The videos of a list reply ("content" array). Returns null, not an empty list, on the
	 * network-error marker, a missing content or any parse failure.
	 */
	public static ArrayList<VideoItem> readItems(String json) {
		ArrayList<VideoItem> list = new ArrayList<VideoItem>();
		try {
			JSONObject jsonResult = new JSONObject(json);
			if (jsonResult.has("api") && "/error/network".equals(jsonResult.getString("api"))) {
				return null;
			}
			if (!jsonResult.has("content")) {
				return null;
			}
			JSONArray docs = jsonResult.getJSONArray("content");
			for (int i = 0; i < docs.length(); i++) {
				list.add(new VideoItem(docs.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}
}
