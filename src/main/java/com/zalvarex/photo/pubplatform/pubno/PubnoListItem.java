package com.zalvarex.photo.pubplatform.pubno;

import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONObject;

/**
 * One public account: id, name (title), introduction (text) and avatar (img).
 */
public class PubnoListItem {

	private String id = "";
	private String title = "";
	private String text = "";
	private String img = "";

	public PubnoListItem(JSONObject obj) {
		id = JSONUtil.getString(obj, "_id");
		title = JSONUtil.getString(obj, "title");
		text = JSONUtil.getString(obj, "text");
		img = JSONUtil.getString(obj, "img");
	}

	/**
	 * Never null.
	 */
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
}
