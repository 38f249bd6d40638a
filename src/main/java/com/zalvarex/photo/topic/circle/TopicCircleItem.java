package com.zalvarex.photo.topic.circle;

import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One hobby circle, as the circle list replies give it: its owner, name, description, cover,
 * tags, city and the place it belongs to (lat/lng 0 when it has none).
 */
public class TopicCircleItem {

	private String id = "";
	private String name = "";
	private String desc = "";
	private String img = "";
	private String userId = "";
	private ArrayList<String> tags = new ArrayList<String>();
	private String city = "";
	private double lat = 0;
	private double lng = 0;

	public TopicCircleItem(JSONObject json) {
		id = JSONUtil.getString(json, "_id");
		name = JSONUtil.getString(json, "name");
		desc = JSONUtil.getString(json, "desc");
		img = JSONUtil.getString(json, "img");
		userId = JSONUtil.getString(json, "userId");
		tags = JSONUtil.getArrayStrList(json, "tags");
		city = JSONUtil.getString(json, "city");
		lat = JSONUtil.getDouble(json, "lat");
		lng = JSONUtil.getDouble(json, "lng");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getImg() {
		return img;
	}

	public String getUserId() {
		return userId;
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	public String getCity() {
		return city;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
