package com.zalvarex.photo.browser.hot;

import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONObject;

/**
 * One hot site: its address, title and how many visits the server has recorded for it. The texts
 * are never null.
 */
public class SiteHotListItem {

	private String site = "";
	private String title = "";
	private int visit = 0;

	public SiteHotListItem(JSONObject obj) {
		site = JSONUtil.getString(obj, "site");
		title = JSONUtil.getString(obj, "title");
		visit = JSONUtil.getInt(obj, "visit");
	}

	public String getSite() {
		return site;
	}

	public String getTitle() {
		return title;
	}

	public int getVisit() {
		return visit;
	}
}
