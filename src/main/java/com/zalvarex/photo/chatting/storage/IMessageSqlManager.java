package com.zalvarex.photo.chatting.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zalvarex.photo.chatting.ECMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 本地消息表。每条消息属于一个会话(thread, 见 ConversationSqlManager), 以文档形式保存
 * (ECMessage(JSONObject) 读取的键), 方向和发送状态另存一列。写入或删除后通知注册的观察者
 * (会话列表)。
 */
public class IMessageSqlManager {

	/** 消息或会话变化的观察者 */
	public interface OnMessageChangeListener {
		void onMessageChanged();
	}

	private static final String T = ChatDbHelper.TABLE_MESSAGE;

	private static final List<OnMessageChangeListener> observers = new CopyOnWriteArrayList<OnMessageChangeListener>();

	public static void registerMsgObserver(OnMessageChangeListener observer) {
		if (observer != null && !observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public static void unregisterMsgObserver(OnMessageChangeListener observer) {
		observers.remove(observer);
	}

	static void notifyMsgChanged() {
		for (OnMessageChangeListener l : observers) {
			l.onMessageChanged();
		}
	}

	/**
	 * 保存一条消息并更新它的会话, 返回消息的行 id。
	 */
	public static synchronized long insertIMessage(ECMessage msg) {
		long thread = ConversationSqlManager.updateConversation(msg);
		ContentValues v = new ContentValues();
		v.put("thread", thread);
		v.put("msgId", msg.getMsgId());
		v.put("type", msg.getType().ordinal());
		v.put("direction", msg.getDirection().ordinal());
		v.put("status", msg.getMsgStatus().ordinal());
		v.put("targetId", msg.getTargetId() == null ? "" : msg.getTargetId());
		v.put("date", msg.getMsgTime());
		v.put("doc", toDoc(msg).toString());
		long id = ChatDbHelper.db().insert(T, null, v);
		notifyMsgChanged();
		return id;
	}

	/** 消息的发送状态 */
	public static void updateIMessageStatus(long id, ECMessage.MessageStatus status) {
		ContentValues v = new ContentValues();
		v.put("status", status.ordinal());
		ChatDbHelper.db().update(T, v, "id = ?", new String[]{String.valueOf(id)});
		notifyMsgChanged();
	}

	/** 红包消息(targetId)已领取 */
	public static void updateRedbagOpened(String targetId, int opened) {
		if (TextUtils.isEmpty(targetId)) {
			return;
		}
		Cursor c = ChatDbHelper.db().query(T, new String[]{"id", "doc"}, "targetId = ? AND type = ?",
				new String[]{targetId, String.valueOf(ECMessage.Type.Redbag.ordinal())}, null, null, null);
		try {
			while (c.moveToNext()) {
				try {
					JSONObject doc = new JSONObject(c.getString(1));
					doc.put("opened", opened);
					ContentValues v = new ContentValues();
					v.put("doc", doc.toString());
					ChatDbHelper.db().update(T, v, "id = ?", new String[]{String.valueOf(c.getLong(0))});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} finally {
			c.close();
		}
	}

	/** 会话中的消息条数 */
	public static int queryIMCountForSession(long thread) {
		Cursor c = ChatDbHelper.db().rawQuery("SELECT COUNT(*) FROM " + T + " WHERE thread = ?",
				new String[]{String.valueOf(thread)});
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/**
	 * 会话中早于 time(毫秒; "0" 或空: 不限)的最近 limit 条消息, 按时间从早到晚。
	 */
	public static ArrayList<ECMessage> queryIMessageVersionList(long thread, int limit, String time) {
		long before = 0;
		try {
			before = TextUtils.isEmpty(time) ? 0 : Long.parseLong(time.trim());
		} catch (NumberFormatException e) {
			before = 0;
		}
		String where = "thread = ?";
		String[] args = new String[]{String.valueOf(thread)};
		if (before > 0) {
			where += " AND date < ?";
			args = new String[]{String.valueOf(thread), String.valueOf(before)};
		}
		ArrayList<ECMessage> list = new ArrayList<ECMessage>();
		Cursor c = ChatDbHelper.db().query(T, null, where, args, null, null, "date DESC, id DESC", String.valueOf(limit));
		try {
			while (c.moveToNext()) {
				ECMessage msg = read(c);
				if (msg != null) {
					list.add(msg);
				}
			}
		} finally {
			c.close();
		}
		Collections.reverse(list);
		return list;
	}

	/**
	 * 删除与 sessionId(对方 userId)的全部消息和会话。
	 */
	public static void deleteChattingMessage(String sessionId) {
		long thread = ConversationSqlManager.queryThreadIdByUserId(sessionId);
		if (thread != 0) {
			ChatDbHelper.db().delete(T, "thread = ?", new String[]{String.valueOf(thread)});
		}
		ConversationSqlManager.deleteConversation(sessionId);
		notifyMsgChanged();
	}

	/** 消息的文档形式: ECMessage(JSONObject) 读取的键, 加上本地用的尺寸、本地路径等 */
	static JSONObject toDoc(ECMessage msg) {
		JSONObject doc = new JSONObject();
		try {
			doc.put("_id", msg.getMsgId());
			doc.put("userId", nn(msg.getUserId()));
			doc.put("userName", nn(msg.getUserName()));
			doc.put("userPhoto", nn(msg.getUserPhoto()));
			doc.put("userChatId", nn(msg.getUserChatId()));
			doc.put("toUserId", nn(msg.getToUserId()));
			doc.put("toUserName", nn(msg.getToUserName()));
			doc.put("toUserPhoto", nn(msg.getToUserPhoto()));
			doc.put("toChatId", nn(msg.getToChatId()));
			doc.put("text", nn(msg.getText()));
			doc.put("url", nn(msg.getRemoteUrl()));
			doc.put("type", msg.getType().ordinal());
			doc.put("duration", msg.getDuration());
			doc.put("date", msg.getMsgTime());
			JSONArray imgs = new JSONArray();
			if (msg.getImages() != null) {
				for (String s : msg.getImages()) {
					imgs.put(nn(s));
				}
			}
			doc.put("imgs", imgs);
			doc.put("targetId", nn(msg.getTargetId()));
			doc.put("opened", msg.getOpened());
			doc.put("num", msg.getNum());
			doc.put("width", msg.getWidth());
			doc.put("height", msg.getHeight());
			doc.put("localUrl", nn(msg.getLocalUrl()));
			doc.put("fileName", nn(msg.getFileName()));
			doc.put("userData", nn(msg.getUserData()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return doc;
	}

	private static ECMessage read(Cursor c) {
		try {
			JSONObject doc = new JSONObject(c.getString(c.getColumnIndex("doc")));
			ECMessage msg = new ECMessage(doc);
			msg.setId(c.getLong(c.getColumnIndex("id")));
			int dir = c.getInt(c.getColumnIndex("direction"));
			msg.setDirection(dir == ECMessage.Direction.RECEIVE.ordinal() ? ECMessage.Direction.RECEIVE : ECMessage.Direction.SEND);
			int status = c.getInt(c.getColumnIndex("status"));
			ECMessage.MessageStatus[] all = ECMessage.MessageStatus.values();
			msg.setMsgStatus(status >= 0 && status < all.length ? all[status] : ECMessage.MessageStatus.SUCCESS);
			msg.setWidth(doc.optInt("width", 0));
			msg.setHeight(doc.optInt("height", 0));
			msg.setLocalUrl(doc.optString("localUrl", ""));
			msg.setFileName(doc.optString("fileName", ""));
			msg.setUserData(doc.optString("userData", ""));
			return msg;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String nn(String s) {
		return s == null ? "" : s;
	}
}
