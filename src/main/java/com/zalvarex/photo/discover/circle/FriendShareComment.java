package com.zalvarex.photo.discover.circle;

/**
 * One comment on a shared item (a topic or a picture post): who wrote it and its text.
 */
public class FriendShareComment {

	private String userId = "";
	private String text = "";

	public FriendShareComment(String userId, String text) {
		this.userId = userId == null ? "" : userId;
		this.text = text == null ? "" : text;
	}

	public String getUserId() {
		return userId;
	}

	public String getText() {
		return text;
	}
}
