package com.zalvarex.photo.discover.news;

import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * One news card: a web page shared as news (url), or a rich-text article (docId), with up to three
 * images, its tags and its author.
 */
public class NewsItem {

	private String id = "";
	private String docId = "";
	private String title = "";
	private String text = "";
	private String url = "";
	private ArrayList<String> imgs = new ArrayList<String>();
	private ArrayList<String> tags = new ArrayList<String>();
	private String userId = "";
	private String userName = "";
	private String userPhoto = "";
	private Date date = null;

	public NewsItem(JSONObject obj) {
		id = JSONUtil.getString(obj, "_id");
		docId = JSONUtil.getString(obj, "docId");
		title = JSONUtil.getString(obj, "title");
		text = JSONUtil.getString(obj, "text");
		url = JSONUtil.getString(obj, "url");
		imgs = JSONUtil.getArrayStrList(obj, "img");
		tags = JSONUtil.getArrayStrList(obj, "tags");
		userId = JSONUtil.getString(obj, "userId");
		userName = JSONUtil.getString(obj, "userName");
		userPhoto = JSONUtil.getString(obj, "userPhoto");
		date = JSONUtil.getLongDate(obj, "date");
	}

	/**
	 * The news post's own id (used to delete it).
	 */
	public String getId() {
		return id;
	}

	/**
	 * The rich-text document id; "" for a shared web page.
	 */
	public String getDocId() {
		return docId;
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

	/**
	 * The list itself: the card removes the tag being browsed from it.
	 */
	public ArrayList<String> getTags() {
		return tags;
	}

	/**
	 * Never null.
	 */
	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public Date getDate() {
		return date;
	}
}
