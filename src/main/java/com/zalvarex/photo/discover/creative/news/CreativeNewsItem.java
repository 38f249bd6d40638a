package com.zalvarex.photo.discover.creative.news;

import com.zalvarex.photo.utils.DateUtil;
import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * One news entry of a creative work: an article attached to the work. getId names the entry,
 * getDocId the article it shows.
 */
public class CreativeNewsItem {

	private String id = "";
	private String docId = "";
	private String worksId = "";
	private String title = "";
	private String text = "";
	private String url = "";
	private ArrayList<String> imgs = new ArrayList<String>();
	private ArrayList<String> tags = new ArrayList<String>();
	private String userId = "";
	private String userName = "";
	private Date date = null;

	public CreativeNewsItem(JSONObject obj) {
		id = JSONUtil.getString(obj, "_id");
		docId = JSONUtil.getString(obj, "docId");
		worksId = JSONUtil.getString(obj, "worksId");
		title = JSONUtil.getString(obj, "title");
		text = JSONUtil.getString(obj, "text");
		url = JSONUtil.getString(obj, "url");
		imgs = JSONUtil.getArrayStrList(obj, "imgs");
		tags = JSONUtil.getArrayStrList(obj, "tags");
		userId = JSONUtil.getString(obj, "userId");
		userName = JSONUtil.getString(obj, "userName");
		date = JSONUtil.getLongDate(obj, "date");
	}

	public String getId() {
		return id;
	}

	public String getDocId() {
		return docId;
	}

	public String getWorksId() {
		return worksId;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getUrl() {
		return url;
	}

	public ArrayList<String> getImgs() {
		return imgs;
	}

	public ArrayList<String> getTags() {
		return tags;
	}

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
