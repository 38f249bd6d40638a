package com.zalvarex.photo.chatting.model;

import com.zalvarex.photo.chatting.ECMessage;

/**
 * 本地会话表的一行: 一个聊天对象(sessionId 即对方的 userId)和最后一条消息。
 */
public class Conversation {

	private long id = 0;
	private String sessionId = "";
	private String username = "";
	private String userPhoto = "";
	private String chatId = "";
	private String text = "";
	private ECMessage.Type type = ECMessage.Type.TXT;
	private ECMessage.Direction direction = ECMessage.Direction.SEND;
	private long date = 0;
	private int unread = 0;

	/** 会话的 thread id */
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/** 对方的 userId, 即 sessionId */
	public String getUserId() {
		return sessionId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public String getChatId() {
		return chatId;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	/** 最后一条消息的文字 */
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public ECMessage.Type getType() {
		return type;
	}

	public void setType(ECMessage.Type type) {
		this.type = type;
	}

	public ECMessage.Direction getDirection() {
		return direction;
	}

	public void setDirection(ECMessage.Direction direction) {
		this.direction = direction;
	}

	/** 最后一条消息的时间(毫秒) */
	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}
}
