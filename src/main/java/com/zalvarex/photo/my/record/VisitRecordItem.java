package com.zalvarex.photo.my.record;

import com.zalvarex.photo.utils.DateUtil;
import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * 一条访问记录: 自己打开过的网页, 文章, 图书, 电影. type 与收藏相同: 7000 链接, 8000 图书, 12000 电影,
 * 15000 文章. targetId 是所访问内容的id, userId 是访问者. 所有文字都不为null.
 */
public class VisitRecordItem {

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

	public static VisitRecordItem parse(JSONObject obj) {
		VisitRecordItem item = new VisitRecordItem();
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
		return item;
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
