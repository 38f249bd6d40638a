package com.zalvarex.photo.discover.travel;

import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONObject;

/**
 * One scenic spot: image, title, description and how many sub-spots it has.
 */
public class TravelDetailItem {

	private String id = "";
	private String title = "";
	private String img = "";
	private String text = "";
	private int childCount = 0;

	public TravelDetailItem() {
	}

	public TravelDetailItem(JSONObject obj) {
		id = JSONUtil.getString(obj, "_id");
		title = JSONUtil.getString(obj, "title");
		img = JSONUtil.getString(obj, "img");
		text = JSONUtil.getString(obj, "text").trim();
		childCount = JSONUtil.getInt(obj, "childCount");
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	/**
	 * Never null; trimmed; may hold HTML.
	 */
	public String getText() {
		return text;
	}

	/**
	 * The number of sub-spots.
	 */
	public int getChildCount() {
		return childCount;
	}
}
