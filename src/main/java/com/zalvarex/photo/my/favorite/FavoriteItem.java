package com.zalvarex.photo.my.favorite;

import com.zalvarex.photo.utils.DateUtil;
import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * 一条收藏. type 决定卡片和点击: 7000 链接, 8000 图书, 10000 位置, 12000 电影, 15000 文章, 其它为图片.
 * targetId 是所收藏内容的id, userId 是收藏者. 所有文字都不为null.
 */
public class FavoriteItem {

	private String id = "";
	private int type = 0;
	private String title = "";
	private String text = "";
	private String url = "";
	private ArrayList<String> imgs = new ArrayList<String>();
	private String targetId = "";
	private String userId = "";
	private String userName = "";
	private String userNick = "";
	private String userAvatar = "";
	private Date date = null;

	public static FavoriteItem parse(JSONObject obj) {
		FavoriteItem item = new FavoriteItem();
		read(obj, item);
		return item;
	}

	/** Fills item, a favourite or a row of the same shape (a visit record), from obj. */
	protected static void read(JSONObject obj, FavoriteItem item) {
		item.id = JSONUtil.getString(obj, "_id");
		item.type = JSONUtil.getInt(obj, "type");
		item.title = JSONUtil.getString(obj, "title");
		item.text = JSONUtil.getString(obj, "text");
		item.url = JSONUtil.getString(obj, "url");
		ArrayList<String> list = JSONUtil.getArrayStrList(obj, "imgs");
		if (list != null) {
			item.imgs = list;
		}
		item.targetId = JSONUtil.getString(obj, "targetId");
		item.userId = JSONUtil.getString(obj, "userId");
		item.userName = JSONUtil.getString(obj, "userName");
		item.userNick = JSONUtil.getString(obj, "userNick");
		item.userAvatar = JSONUtil.getString(obj, "userAvatar");
		item.date = JSONUtil.getLongDate(obj, "date");
	}

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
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
	 * 第一张图片, 没有图片时为"".
	 */
	public String getImgsrc() {
		return imgs.size() > 0 ? imgs.get(0) : "";
	}

	public int getImgCount() {
		return imgs.size();
	}

	public String getTargetId() {
		return targetId;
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

	public String getDateReadable() {
		return date == null ? "" : DateUtil.toHumanReadable(date);
	}
}
