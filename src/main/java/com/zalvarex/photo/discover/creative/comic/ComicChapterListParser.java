package com.zalvarex.photo.discover.creative.comic;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComicChapterListParser {
	/**
	 * The "content" array of a chapter list reply. Returns null for the "/error/network" reply, a
	 * reply without a "content" array or text that does not parse.
	 */
	public static ArrayList<ComicChapterItem> parse(String jsonstr) {
		ArrayList<ComicChapterItem> list = new ArrayList<ComicChapterItem>();
		try {
			JSONObject jsonResult = new JSONObject(jsonstr);
			if (jsonResult.has("api") && "/error/network".equals(jsonResult.getString("api"))) {
				return null;
			}
			JSONArray docs = jsonResult.optJSONArray("content");
			if (docs == null) {
				return null;
			}
			for (int i = 0; i < docs.length(); i++) {
				JSONObject docObj = docs.optJSONObject(i);
				if (docObj != null) {
					list.add(new ComicChapterItem(docObj));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}
}
