package com.zalvarex.photo.video;

import com.zalvarex.photo.video.list.VideoItem;

import org.json.JSONObject;

/**
 * One video read from its detail reply ("content"), with the fields of a list item. The
 * no-argument constructor gives an empty item.
 */
public class VideoDetailItem extends VideoItem {

	public VideoDetailItem() {
	}

	public VideoDetailItem(JSONObject obj) {
		super(obj);
	}
}
