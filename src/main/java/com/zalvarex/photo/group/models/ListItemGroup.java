package com.zalvarex.photo.group.models;

import org.json.JSONObject;

/**
 * One group (site) of /api/group/query: logo img, title, text, and its article type under "type"
 * (200 shop, 300 book, 500 picture, else plain articles), which picks the screen it opens in. The
 * fields are those of an article document.
 */
public class ListItemGroup extends ListItemGroupArticle {

	public ListItemGroup() {
	}

	public ListItemGroup(JSONObject docObj) {
		super(docObj);
	}

	public static ListItemGroup parse(JSONObject docObj) {
		return new ListItemGroup(docObj);
	}
}
