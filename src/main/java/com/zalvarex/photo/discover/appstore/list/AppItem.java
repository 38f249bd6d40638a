package com.zalvarex.photo.discover.appstore.list;

import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One app row of the store lists. An app without an id is a web link (url).
 */
public class AppItem {

	private String id = "";
	private String title = "";
	private String text = "";
	private String img = "";
	private String url = "";
	private ArrayList<String> tags = new ArrayList<String>();

	public AppItem(JSONObject obj) {
		id = JSONUtil.getString(obj, "_id");
		title = JSONUtil.getString(obj, "title");
		text = JSONUtil.getString(obj, "text");
		img = JSONUtil.getString(obj, "img");
		url = JSONUtil.getString(obj, "url");
		tags = JSONUtil.getArrayStrList(obj, "tags");
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getImg() {
		return img;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * The list itself: the row removes the tag being browsed from it.
	 */
	public ArrayList<String> getTags() {
		return tags;
	}
}
