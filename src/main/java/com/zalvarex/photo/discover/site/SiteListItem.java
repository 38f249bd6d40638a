package com.zalvarex.photo.discover.site;

import com.zalvarex.photo.utils.DateUtil;
import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * A subscription site or a creative work (both lists share the shape): name, description, cover
 * image, type (works: 小说, 漫画, ...), tags and owner.
 */
public class SiteListItem {

	private String id = "";
	private String name = "";
	private String desc = "";
	private String img = "";
	private String type = "";
	private ArrayList<String> tags = new ArrayList<String>();
	private String userId = "";
	private String userName = "";
	private Date date = null;

	public SiteListItem(JSONObject obj) {
		id = JSONUtil.getString(obj, "_id");
		name = JSONUtil.getString(obj, "name");
		desc = JSONUtil.getString(obj, "desc");
		img = JSONUtil.getString(obj, "img");
		type = JSONUtil.getString(obj, "type");
		tags = JSONUtil.getArrayStrList(obj, "tags");
		userId = JSONUtil.getString(obj, "userId");
		userName = JSONUtil.getString(obj, "userName");
		date = JSONUtil.getLongDate(obj, "date");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getImg() {
		return img;
	}

	public String getType() {
		return type;
	}

	/**
	 * The item's own list: a list filtered by a tag removes it from here.
	 */
	public ArrayList<String> getTags() {
		return tags;
	}

	/**
	 * The owner of the site or work.
	 */
	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getDateReadable() {
		return DateUtil.toHumanReadable(date);
	}
}
