package com.zalvarex.photo.group.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Turns a reply of the group API into list items of the given type. "content" may be an array of
 * documents, an object with "docs" (a list page), an object with "facets" (field name to an array
 * of {name, count}: the facet values of /api/group/filter/query) or one document (getDoc). A
 * network failure ("api":"/error/network") or text that is not JSON gives an empty list.
 */
public class QueryItemList {

	public static ArrayList<ListItem> parse(int type, String json) {
		ArrayList<ListItem> list = new ArrayList<ListItem>();
		if (json == null) {
			return list;
		}
		try {
			JSONObject jsonResult = new JSONObject(json);
			if ("/error/network".equals(jsonResult.optString("api"))) {
				return list;
			}
			Object content = jsonResult.opt("content");
			if (content instanceof JSONArray) {
				addDocs(type, (JSONArray) content, list);
			} else if (content instanceof JSONObject) {
				JSONObject obj = (JSONObject) content;
				JSONArray docs = obj.optJSONArray("docs");
				JSONObject facets = obj.optJSONObject("facets");
				if (docs != null || facets != null) {
					if (docs != null) {
						addDocs(type, docs, list);
					}
					if (facets != null) {
						addFacets(type, facets, list);
					}
				} else if (obj.length() > 0) {
					list.add(ListItem.parse(type, obj));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private static void addDocs(int type, JSONArray docs, ArrayList<ListItem> list) {
		for (int i = 0; i < docs.length(); i++) {
			JSONObject docObj = docs.optJSONObject(i);
			if (docObj != null) {
				list.add(ListItem.parse(type, docObj));
			}
		}
	}

	private static void addFacets(int type, JSONObject facets, ArrayList<ListItem> list) {
		Iterator<String> fields = facets.keys();
		while (fields.hasNext()) {
			JSONArray values = facets.optJSONArray(fields.next());
			if (values != null) {
				addDocs(type, values, list);
			}
		}
	}
}
