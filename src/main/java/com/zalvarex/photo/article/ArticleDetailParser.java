/*
 * Turns a detail response into an ArticleListItem built from its content object. It returns null
 * when that key is absent, or when any exception, such as malformed JSON, is caught and printed.
 */
package com.zalvarex.photo.article;

import org.json.JSONObject;

public class ArticleDetailParser {
	public static ArticleListItem parse(String jsonstr) {

		ArticleListItem item = null;
		try {
			JSONObject jsonResult = new JSONObject(jsonstr);

			if (jsonResult.has("content")) {
				JSONObject doc = jsonResult.getJSONObject("content");
				item = new ArticleListItem(doc);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
}
