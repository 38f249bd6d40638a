package com.zalvarex.photo.topic;

import com.zalvarex.photo.utils.DateUtil;
import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * One topic of a hobby circle, or one reply in a topic's thread. topicId is the thread's topic (a
 * topic's own id, a reply's root); floor is the reply's place in the thread (0 for the topic
 * itself). Text fields are never null, imgs is never null, and two items are equal when their ids
 * are.
 */
public class TopicItem {

	private String id = "";
	private String topicId = "";
	private String title = "";
	private String text = "";
	private String url = "";
	private int type = 0;
	private ArrayList<String> imgs = new ArrayList<String>();
	private String imgsrc = "";
	private String userId = "";
	private String userName = "";
	private String userNick = "";
	private String userAvatar = "";
	private String userPhoto = "";
	private String circleId = "";
	private String circleName = "";
	private Date date = null;
	private int floor = 0;
	private int replys = 0;

	public TopicItem(JSONObject obj) {
		id = JSONUtil.getString(obj, "_id");
		topicId = JSONUtil.getString(obj, "topicId");
		if (topicId.equals("")) {
			topicId = id;
		}
		title = JSONUtil.getString(obj, "title");
		text = JSONUtil.getString(obj, "text");
		url = JSONUtil.getString(obj, "url");
		type = JSONUtil.getInt(obj, "type");
		imgs = JSONUtil.getArrayStrList(obj, "imgs");
		imgsrc = JSONUtil.getString(obj, "img");
		if (imgsrc.equals("") && imgs.size() > 0) {
			imgsrc = imgs.get(0);
		}
		if (imgs.size() == 0 && !imgsrc.equals("")) {
			imgs.add(imgsrc);
		}
		userId = JSONUtil.getString(obj, "userId");
		userName = JSONUtil.getString(obj, "userName");
		userNick = JSONUtil.getString(obj, "userNick");
		userPhoto = JSONUtil.getString(obj, "userPhoto");
		userAvatar = JSONUtil.getString(obj, "userAvatar");
		if (userAvatar.equals("")) {
			userAvatar = userPhoto;
		}
		circleId = JSONUtil.getString(obj, "circleId");
		circleName = JSONUtil.getString(obj, "circleName");
		date = JSONUtil.getLongDate(obj, "date");
		floor = JSONUtil.getInt(obj, "floor");
		replys = JSONUtil.getInt(obj, "replys");
	}

	public static TopicItem parse(JSONObject obj) {
		return new TopicItem(obj);
	}

	public String getId() {
		return id;
	}

	public String getTopicId() {
		return topicId;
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

	public String getImgsrc() {
		return imgsrc;
	}

	public int getImgCount() {
		return imgs.size();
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

	public String getCircleId() {
		return circleId;
	}

	public String getCircleName() {
		return circleName;
	}

	public String getDateReadable() {
		return DateUtil.toHumanReadable(date);
	}

	public int getFloor() {
		return floor;
	}

	public int getReplys() {
		return replys;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof TopicItem)) {
			return false;
		}
		return id.equals(((TopicItem) o).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
