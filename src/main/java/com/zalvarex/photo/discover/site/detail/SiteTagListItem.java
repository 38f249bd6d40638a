package com.zalvarex.photo.discover.site.detail;

import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONObject;

/**
 * One tab (nav) of a site: its id and title.
 */
public class SiteTagListItem {

	private String id = "";
	private String title = "";

	public SiteTagListItem(JSONObject obj) {
		id = JSONUtil.getString(obj, "_id");
		title = JSONUtil.getString(obj, "title");
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
