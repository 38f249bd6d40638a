package com.zalvarex.photo.chatting.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zalvarex.photo.chatting.ECMessage;
import com.zalvarex.photo.chatting.model.Conversation;

import java.util.ArrayList;

/**
 * 本地会话表: 每个聊天对象一行(sessionId = 对方 userId), 记着对方的名字、头像、聊天账号,
 * 最后一条消息和未读条数。消息写入时由 IMessageSqlManager 更新。
 */
public class ConversationSqlManager {

	private static final String T = ChatDbHelper.TABLE_CONVERSATION;

	/**
	 * 与 userId 的会话的 thread id; 还没有会话时为 0。
	 */
	public static long queryThreadIdByUserId(String userId) {
		if (TextUtils.isEmpty(userId)) {
			return 0;
		}
		Cursor c = ChatDbHelper.db().query(T, new String[]{"id"}, "sessionId = ?", new String[]{userId}, null, null, null);
		try {
			return c.moveToFirst() ? c.getLong(0) : 0;
		} finally {
			c.close();
		}
	}

	/** 全部会话, 最近的在前 */
	public static ArrayList<Conversation> queryConversations() {
		ArrayList<Conversation> list = new ArrayList<Conversation>();
		Cursor c = ChatDbHelper.db().query(T, null, null, null, null, null, "date DESC, id DESC");
		try {
			while (c.moveToNext()) {
				list.add(read(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** 所有会话的未读条数之和 */
	public static int queryUnreadCount() {
		Cursor c = ChatDbHelper.db().rawQuery("SELECT SUM(unread) FROM " + T, null);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/**
	 * 用一条消息更新(或新建)它所属的会话: 对方是发出消息的收件人或收到消息的发件人。
	 * 收到的消息未读数加一。返回会话的 thread id。
	 */
	static long updateConversation(ECMessage msg) {
		boolean receive = msg.getDirection() == ECMessage.Direction.RECEIVE;
		String sessionId = getSessionId(msg);
		String name = receive ? msg.getUserName() : msg.getToUserName();
		String photo = receive ? msg.getUserPhoto() : msg.getToUserPhoto();
		String chatId = receive ? msg.getUserChatId() : msg.getToChatId();

		SQLiteDatabase db = ChatDbHelper.db();
		ContentValues v = new ContentValues();
		v.put("text", msg.getText() == null ? "" : msg.getText());
		v.put("type", msg.getType().ordinal());
		v.put("direction", msg.getDirection().ordinal());
		v.put("date", msg.getMsgTime());
		// 空值不覆盖已知的名字、头像和聊天账号
		if (!TextUtils.isEmpty(name)) {
			v.put("userName", name);
		}
		if (!TextUtils.isEmpty(photo)) {
			v.put("userPhoto", photo);
		}
		if (!TextUtils.isEmpty(chatId)) {
			v.put("chatId", chatId);
		}

		long thread = queryThreadIdByUserId(sessionId);
		if (thread == 0) {
			v.put("sessionId", sessionId);
			v.put("unread", receive ? 1 : 0);
			thread = db.insert(T, null, v);
		} else {
			db.update(T, v, "id = ?", new String[]{String.valueOf(thread)});
			if (receive) {
				db.execSQL("UPDATE " + T + " SET unread = unread + 1 WHERE id = ?", new Object[]{thread});
			}
		}
		return thread;
	}

	/** 消息所属会话的 sessionId: 对方的 userId */
	public static String getSessionId(ECMessage msg) {
		String id = msg.getDirection() == ECMessage.Direction.RECEIVE ? msg.getUserId() : msg.getToUserId();
		return id == null ? "" : id;
	}

	/** 与 userId 的会话已读 */
	public static void setSessionRead(String userId) {
		if (TextUtils.isEmpty(userId)) {
			return;
		}
		ContentValues v = new ContentValues();
		v.put("unread", 0);
		int n = ChatDbHelper.db().update(T, v, "sessionId = ? AND unread > 0", new String[]{userId});
		if (n > 0) {
			IMessageSqlManager.notifyMsgChanged();
		}
	}

	static void deleteConversation(String userId) {
		ChatDbHelper.db().delete(T, "sessionId = ?", new String[]{userId});
	}

	private static Conversation read(Cursor c) {
		Conversation conv = new Conversation();
		conv.setId(c.getLong(c.getColumnIndex("id")));
		conv.setSessionId(str(c, "sessionId"));
		conv.setUsername(str(c, "userName"));
		conv.setUserPhoto(str(c, "userPhoto"));
		conv.setChatId(str(c, "chatId"));
		conv.setText(str(c, "text"));
		conv.setType(ECMessage.Type.getType(c.getInt(c.getColumnIndex("type"))));
		int dir = c.getInt(c.getColumnIndex("direction"));
		conv.setDirection(dir == ECMessage.Direction.RECEIVE.ordinal() ? ECMessage.Direction.RECEIVE : ECMessage.Direction.SEND);
		conv.setDate(c.getLong(c.getColumnIndex("date")));
		conv.setUnread(c.getInt(c.getColumnIndex("unread")));
		return conv;
	}

	private static String str(Cursor c, String col) {
		String s = c.getString(c.getColumnIndex(col));
		return s == null ? "" : s;
	}
}
