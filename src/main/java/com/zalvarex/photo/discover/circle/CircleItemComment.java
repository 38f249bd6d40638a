package com.zalvarex.photo.discover.circle;

import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONObject;

/**
 * One comment on a circle post. type is a ShareCommentType code (Normal, Reply or Like); target
 * and targetName name the user a reply answers. index is the comment's position in its post's
 * list, the position AccountApi.removeComment takes.
 */
public class CircleItemComment {

	private int type = ShareCommentType.Normal;
	private String target = "";
	private String userId = "";
	private String targetName = "";
	private String userName = "";
	private String text = "";
	private int index = 0;

	public CircleItemComment(int type, String target, String userId, String targetName,
			String userName, String text, int index) {
		this.type = type;
		this.target = target == null ? "" : target;
		this.userId = userId == null ? "" : userId;
		this.targetName = targetName == null ? "" : targetName;
		this.userName = userName == null ? "" : userName;
		this.text = text == null ? "" : text;
		this.index = index;
	}

	public static CircleItemComment parse(JSONObject obj, int index) {
		return new CircleItemComment(JSONUtil.getInt(obj, "type"),
				JSONUtil.getString(obj, "target"),
				JSONUtil.getString(obj, "userId"),
				JSONUtil.getString(obj, "targetName"),
				JSONUtil.getString(obj, "userName"),
				JSONUtil.getString(obj, "text"), index);
	}

	public String getUserId() {
		return userId;
	}

	public String getText() {
		return text;
	}

	public int getIndex() {
		return index;
	}

	void setIndex(int index) {
		this.index = index;
	}
}
