package com.zalvarex.photo.video.channels;

import com.zalvarex.photo.utils.JSONUtil;
import com.zalvarex.photo.video.channels.select.focus.VideoChannelFocusItem;

import org.json.JSONObject;

/**
 * One video channel of a channel list: the fields of VideoChannelFocusItem (the same JSON) plus the
 * channel's city.
 */
public class VideoChannelsItem extends VideoChannelFocusItem {

	private String city = "";

	public VideoChannelsItem(JSONObject obj) {
		super(obj);
		this.city = JSONUtil.getString(obj, "city");
	}

	public String getCity() {
		return city;
	}
}
