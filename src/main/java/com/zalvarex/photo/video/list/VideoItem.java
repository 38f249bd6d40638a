package com.zalvarex.photo.video.list;

import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One video of a video list or grid: cover img, title, text, the video address and its tags.
 */
public class VideoItem {

	private String id = "";
	private String title = "";
	private String text = "";
	private String img = "";
	private String video = "";
	private ArrayList<String> tags = new ArrayList<String>();

	/**
	 * An empty item: strings "", no tags.
	 */
	public VideoItem() {
	}

	public VideoItem(JSONObject obj) {
		this.id = JSONUtil.getString(obj, "_id");
		this.title = JSONUtil.getString(obj, "title");
		this.text = JSONUtil.getString(obj, "text");
		this.img = JSONUtil.getString(obj, "img");
		this.video = JSONUtil.getString(obj, "video");
		this.tags = JSONUtil.getArrayStrList(obj, "tags");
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

	public String getVideo() {
		return video;
	}

	public ArrayList<String> getTags() {
		return tags;
	}
}
