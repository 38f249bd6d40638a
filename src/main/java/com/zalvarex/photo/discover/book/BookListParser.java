/*
 * Turns a list response into BookListItems taken from its "content" array. It returns null for the
 * network-error marker or a response without "content", and an empty list for an empty array. On a
 * parse failure it returns whatever items were added before the exception. Callers therefore need
 * to tell null apart from an empty list.
 */
package com.zalvarex.photo.discover.book;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookListParser {
	
	public static ArrayList<BookListItem> parse(String jsonstr) {
		ArrayList<BookListItem> list = new ArrayList<BookListItem>();
		try {
			JSONObject jsonResult = new JSONObject(jsonstr);
			if(jsonResult.has("api") 
					&& "/error/network".equals(jsonResult.getString("api"))) {
				list = null;
			} else if (!jsonResult.has("content")) {
				list = null;
			} else {
				JSONArray docs = jsonResult.getJSONArray("content");
				int lenDocs = docs.length();
				for (int i = 0; i < lenDocs; i++) {
					JSONObject docObj = docs.getJSONObject(i);
					BookListItem info = new BookListItem(docObj);
					list.add(info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
