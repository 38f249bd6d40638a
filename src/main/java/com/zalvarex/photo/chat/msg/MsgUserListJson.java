/*
 * Parses a JSON response into a list of MsgUserItem, one per element of its "content" array, and
 * returns null instead of a list when the response reports a network error, has no "content" key,
 * or fails to parse.
 */
package com.zalvarex.photo.chat.msg;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgUserListJson {

	public static ArrayList<MsgUserItem> readItems(String result) {
		ArrayList<MsgUserItem> items = new ArrayList<MsgUserItem>();
		try {
			JSONObject reader = new JSONObject(result);

			// Failure gives null, not an empty list, so callers can tell it apart from a reply
			// that lists zero users.
			if (reader.has("api") && "/error/network".equals(reader.getString("api"))) {
				items = null;
			} else if (!reader.has("content")) {
				items = null;
			} else {
				// Success
				JSONArray docs = reader.getJSONArray("content");
				int lenDocs = docs.length();
				for (int i = 0; i < lenDocs; i++) {
					JSONObject docObj = docs.getJSONObject(i);

					MsgUserItem info = new MsgUserItem(docObj);
					items.add(info);
				}
			}
		} catch (Exception e) {
			try {
				e.printStackTrace();
				items = null;
			} catch (Exception e1) {
				e.printStackTrace();
				items = null;
			}
		}

		return items;
	}
	
}
