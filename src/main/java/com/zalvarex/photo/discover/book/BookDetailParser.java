/*
 * Turns the detail response into a BookDetailItem built from its "content" object. A response
 * without "content", or one that fails to parse, yields an empty item, so the result is never
 * null.
 */
package com.zalvarex.photo.discover.book;

import org.json.JSONObject;

public class BookDetailParser {

	public static BookDetailItem parse(String jsonstr) {
		BookDetailItem item = null;
		try {
			JSONObject jsonResult = new JSONObject(jsonstr);
			if (!jsonResult.has("content")) {
				item = new BookDetailItem();
			} else {
				JSONObject docObj = jsonResult.getJSONObject("content");
				item = new BookDetailItem(docObj);
			}
		} catch (Exception e) {
			e.printStackTrace();
			item = new BookDetailItem();
		}
		return item;
	}
}
