package com.zalvarex.photo.article;

import com.zalvarex.photo.utils.DateUtil;
import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One article (note): a row of the article lists, the reply of the article detail and a child of
 * a "list" node. getJSONObject writes the same keys the constructor reads, so a list node keeps its
 * children through a save and a reload. In list replies "text" is the article's summary; in the
 * detail reply it is the article body (the node list as JSON text).
 */
public class ArticleListItem {

	private String id = "";
	private String title = "";
	private String text = "";
	private String url = "";
	private int type = 0;
	private ArrayList<String> imgs = new ArrayList<String>();
	private ArrayList<String> tags = new ArrayList<String>();
	private String userId = "";
	private String userName = "";
	private String userNick = "";
	private String userAvatar = "";
	private String userPhoto = "";
	private Date date = null;

	private boolean selected = false;

	public ArticleListItem(JSONObject obj) {
		id = JSONUtil.getString(obj, "_id");
		title = JSONUtil.getString(obj, "title");
		text = JSONUtil.getString(obj, "text");
		url = JSONUtil.getString(obj, "url");
		type = JSONUtil.getInt(obj, "type");
		imgs = JSONUtil.getArrayStrList(obj, "imgs");
		tags = JSONUtil.getArrayStrList(obj, "tags");
		userId = JSONUtil.getString(obj, "userId");
		userName = JSONUtil.getString(obj, "userName");
		userNick = JSONUtil.getString(obj, "userNick");
		userPhoto = JSONUtil.getString(obj, "userPhoto");
		userAvatar = JSONUtil.getString(obj, "userAvatar");
		// an item without its own avatar shows the user's photo
		if (userAvatar.equals("")) {
			userAvatar = userPhoto;
		}
		date = JSONUtil.getLongDate(obj, "date");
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

	public String getUrl() {
		return url;
	}

	public int getType() {
		return type;
	}

	public ArrayList<String> getImgs() {
		return imgs;
	}

	/**
	 * The item's own list: callers remove the tag they are browsing from it.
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

	public String getUserNick() {
		return userNick;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public String getDateReadable() {
		return DateUtil.toHumanReadable(date);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * The items of a JSON array text (as written by getJSONObjectList). Never null: bad text gives
	 * an empty list, and entries that are not objects are skipped.
	 */
	public static ArrayList<ArticleListItem> parseJSONList(String jsonstr) {
		ArrayList<ArticleListItem> list = new ArrayList<ArticleListItem>();
		JSONArray arr = JSONUtil.parseJSONArray(jsonstr);
		for (int i = 0; i < arr.length(); i++) {
			JSONObject obj = arr.optJSONObject(i);
			if (obj != null) {
				list.add(new ArticleListItem(obj));
			}
		}
		return list;
	}

	public static ArrayList<String> getIdList(ArrayList<ArticleListItem> list) {
		ArrayList<String> ids = new ArrayList<String>();
		if (list != null) {
			for (ArticleListItem item : list) {
				ids.add(item.getId());
			}
		}
		return ids;
	}

	public static JSONObject getJSONObject(ArticleListItem item) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("_id", item.id);
			obj.put("title", item.title);
			obj.put("text", item.text);
			obj.put("url", item.url);
			obj.put("type", item.type);
			obj.put("imgs", JSONUtil.toJSONArray(item.imgs));
			obj.put("tags", JSONUtil.toJSONArray(item.tags));
			obj.put("userId", item.userId);
			obj.put("userName", item.userName);
			obj.put("userNick", item.userNick);
			obj.put("userPhoto", item.userPhoto);
			obj.put("userAvatar", item.userAvatar);
			if (item.date != null) {
				obj.put("date", item.date.getTime());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	public static JSONArray getJSONObjectList(ArrayList<ArticleListItem> list) {
		JSONArray arr = new JSONArray();
		if (list != null) {
			for (ArticleListItem item : list) {
				arr.put(getJSONObject(item));
			}
		}
		return arr;
	}
}
