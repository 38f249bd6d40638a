package com.zalvarex.photo.discover.site.detail.list;

import com.zalvarex.photo.utils.DateUtil;
import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * An article as filed on a site: the entry's own id (what a delete names), the article's id (what
 * opens it), the article's title, summary, images, tags and author, and, in search results, the
 * distance in km from the searcher.
 */
public class SiteDocListItem {

	private String id = "";
	private String articleId = "";
	private String title = "";
	private String text = "";
	private String url = "";
	private ArrayList<String> imgs = new ArrayList<String>();
	private ArrayList<String> tags = new ArrayList<String>();
	private String userId = "";
	private String userName = "";
	private String userPhoto = "";
	private Date date = null;
	private double dist = 0;
	private boolean selected = false;

	public SiteDocListItem(JSONObject obj) {
		id = JSONUtil.getString(obj, "_id");
		articleId = JSONUtil.getString(obj, "articleId");
		title = JSONUtil.getString(obj, "title");
		text = JSONUtil.getString(obj, "text");
		url = JSONUtil.getString(obj, "url");
		imgs = JSONUtil.getArrayStrList(obj, "imgs");
		tags = JSONUtil.getArrayStrList(obj, "tags");
		userId = JSONUtil.getString(obj, "userId");
		userName = JSONUtil.getString(obj, "userName");
		userPhoto = JSONUtil.getString(obj, "userPhoto");
		date = JSONUtil.getLongDate(obj, "date");
		dist = JSONUtil.getDouble(obj, "dist");
	}

	public String getId() {
		return id;
	}

	public String getArticleId() {
		return articleId;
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
	 * The item's own list: views remove the tag being browsed from it.
	 */
	public ArrayList<String> getTags() {
		return tags;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public String getDateReadable() {
		return DateUtil.toHumanReadable(date);
	}

	public double getDist() {
		return dist;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
