/*
 * Turns a search response string into ListItemUser objects. It returns null for the network error
 * marker or a missing content array, and otherwise one item per element of content.
 */
package com.zalvarex.photo.module.users;

import com.zalvarex.photo.api.ListItemUser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserListJson {
	public static ArrayList<ListItemUser> parse(String str) {
		ArrayList<ListItemUser> list = new ArrayList<ListItemUser>();
		try {
			JSONObject jsonResult = new JSONObject(str);

			JSONArray docs; // 文档列表

			int lenDocs;
			if (jsonResult.has("api") && "/error/network".equals(jsonResult.getString("api"))) {
				list = null;
			} else if (!jsonResult.has("content")) {
				list = null;
			} else {
				docs = jsonResult.getJSONArray("content"); // 数组
				lenDocs = docs.length();

				for (int i = 0; i < lenDocs; i++) {
					JSONObject docObj = docs.getJSONObject(i);
					ListItemUser info = new ListItemUser(docObj);
					list.add(info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}
}
