package com.zalvarex.photo.group.models;

import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONObject;

/**
 * One facet value of /api/group/filter/query: a value of the facet field (t0, t1) that the group's
 * articles carry.
 */
public class ListItemArticleFilter {

	private String name = "";

	public static ListItemArticleFilter parse(JSONObject docObj) {
		ListItemArticleFilter item = new ListItemArticleFilter();
		item.name = JSONUtil.getString(docObj, "name");
		return item;
	}

	public String getName() {
		return name;
	}
}
