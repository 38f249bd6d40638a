package com.zalvarex.photo.chat.msg;

import com.zalvarex.photo.chatting.ECMessage;
import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONObject;

import java.util.Date;

/**
 * 消息列表的一行: 一个聊天对象(toUserId)和与他的最后一条消息、未读条数。
 * 来自 /api/msg/users/query 的一项, 或者由一条发出/收到的消息生成(对方都记作 toUserId)。
 */
public class MsgUserItem {

	private String id = "";
	private String toUserId = "";
	private String toUserName = "";
	private String toUserPhoto = "";
	private String toChatId = "";
	private ECMessage.Type type = ECMessage.Type.TXT;
	private String text = "";
	private Date date = new Date(0);
	private int unread = 0;

	public MsgUserItem(JSONObject obj) {
		id = JSONUtil.getString(obj, "_id");
		toUserId = JSONUtil.getString(obj, "toUserId");
		toUserName = JSONUtil.getString(obj, "toUserName");
		toUserPhoto = JSONUtil.getString(obj, "toUserPhoto");
		toChatId = JSONUtil.getString(obj, "toChatId");
		type = ECMessage.Type.getType(JSONUtil.getInt(obj, "type"));
		text = JSONUtil.getString(obj, "text");
		date = new Date(JSONUtil.getLong(obj, "date"));
		unread = JSONUtil.getInt(obj, "unread");
	}

	/**
	 * 由一条消息生成: 发出的消息对方是收件人, 收到的消息对方是发件人; 收到的算一条未读。
	 */
	public MsgUserItem(ECMessage msg) {
		boolean receive = msg.getDirection() == ECMessage.Direction.RECEIVE;
		if (receive) {
			toUserId = nn(msg.getUserId());
			toUserName = nn(msg.getUserName());
			toUserPhoto = nn(msg.getUserPhoto());
			toChatId = nn(msg.getUserChatId());
			unread = 1;
		} else {
			toUserId = nn(msg.getToUserId());
			toUserName = nn(msg.getToUserName());
			toUserPhoto = nn(msg.getToUserPhoto());
			toChatId = nn(msg.getToChatId());
			unread = 0;
		}
		id = toUserId;
		type = msg.getType();
		text = nn(msg.getText());
		date = new Date(msg.getMsgTime());
	}

	private static String nn(String s) {
		return s == null ? "" : s;
	}

	public String getId() {
		return id;
	}

	/** 聊天对象的 userId */
	public String getToUserId() {
		return toUserId;
	}

	public String getToUserName() {
		return toUserName;
	}

	public String getToUserPhoto() {
		return toUserPhoto;
	}

	public String getToChatId() {
		return toChatId;
	}

	public ECMessage.Type getType() {
		return type;
	}

	public void setType(ECMessage.Type type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}
}
