package com.zalvarex.photo.article;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleListJson {

	/**
	 * 读取文章列表: the "content" array of the reply. Returns null for the "/error/network" reply,
	 * a reply without a "content" array or text that does not parse.
	 */
	public static List<ArticleListItem> readItems(String json) {
		List<ArticleListItem> list = new ArrayList<ArticleListItem>();
		try {
			JSONObject jsonResult = new JSONObject(json);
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
					list.add(new ArticleListItem(docObj));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}
}
