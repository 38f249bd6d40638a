package com.zalvarex.photo.chatting;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.api.AccountInfo;
import com.zalvarex.photo.chat.msg.MsgApi;
import com.zalvarex.photo.chat.msg.MsgOnChange;
import com.zalvarex.photo.chat.service.IMService;
import com.zalvarex.photo.chat.service.SmackSendListener;
import com.zalvarex.photo.chat.service.SmackSendStatus;
import com.zalvarex.photo.chatting.storage.ConversationSqlManager;
import com.zalvarex.photo.chatting.storage.IMessageSqlManager;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.LogUtil;
import com.zalvarex.photo.utils.RandomUtil;

import org.jivesoftware.smack.packet.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单聊消息的收发:
 * 发送: 存入本地消息表, 经聊天服务器发给对方(toChatId@Chat_Service_Name), 再记到服务器的消息历史
 * (/api/msg/add; 红包用 sendECMessageOnly, 不记, 由钱包接口记录)。
 * 接收: IMService 收到的消息在这里解析, 标为收到, 存入本地, 发通知, 再交给聊天界面
 * (OnMessageReportCallback.onPushMessage, 会话 id 是发件人的 userId)。
 * 发出和收到的消息都通知 MsgOnChange 监听(消息列表)。
 */
public class IMChattingHelper {

	private static final String TAG = "IMChattingHelper";

	public interface OnMessageReportCallback {
		/** 一条发出的消息有了结果(发送状态已更新); error 为 null 表示没有需要提示的错误 */
		void onMessageReport(ECError error, ECMessage message);

		/** 收到 sessionId(发件人 userId)发来的消息 */
		void onPushMessage(String sessionId, List<ECMessage> msgs);
	}

	private static IMChattingHelper instance = null;

	private static OnMessageReportCallback sReportCallback = null;
	private static final List<MsgOnChange> sChangeListeners = new CopyOnWriteArrayList<MsgOnChange>();
	/** 正在聊天界面上看的对方 userId, 他的消息不发通知 */
	private static volatile String sViewingUserId = null;

	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
	private static final ExecutorService sSendExecutor = Executors.newSingleThreadExecutor();

	public static synchronized IMChattingHelper getInstance() {
		if (instance == null) {
			instance = new IMChattingHelper();
		}
		return instance;
	}

	private IMChattingHelper() {
	}

	public static void setOnMessageReportCallback(OnMessageReportCallback callback) {
		sReportCallback = callback;
	}

	public static void addMsgOnChange(MsgOnChange l) {
		if (l != null && !sChangeListeners.contains(l)) {
			sChangeListeners.add(l);
		}
	}

	public static void removeMsgOnChange(MsgOnChange l) {
		sChangeListeners.remove(l);
	}

	/** 聊天界面显示 userId 的会话时设置, 离开时设为 null */
	public static void setViewingUserId(String userId) {
		sViewingUserId = userId;
	}

	public static String getViewingUserId() {
		return sViewingUserId;
	}

	/** 发送文字、语音消息; 返回本地消息的行 id */
	public static long sendECMessage(ECMessage msg) {
		return send(msg, true);
	}

	/** 发送图片、视频消息; 返回本地消息的行 id */
	public static long sendECMessageImage(ECMessage msg) {
		return send(msg, true);
	}

	/** 只经聊天服务器发送, 不记到服务器的消息历史(红包消息); 返回本地消息的行 id */
	public static long sendECMessageOnly(ECMessage msg) {
		return send(msg, false);
	}

	private static long send(final ECMessage msg, boolean record) {
		msg.setDirection(ECMessage.Direction.SEND);
		msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
		if (msg.getMsgTime() == 0) {
			msg.setMsgTime(System.currentTimeMillis());
		}
		long id = IMessageSqlManager.insertIMessage(msg);
		msg.setId(id);

		sendToChatServer(msg);

		if (record) {
			MsgApi.sendMsg(msg, new OnTaskCompleted() {
				@Override
				public void onTaskCompleted(String result) {
					LogUtil.d(TAG, "msg add: " + result);
				}
			});
		}
		notifyChanged(msg);
		return id;
	}

	/** 重发一条发送失败的消息(只经聊天服务器) */
	public static void resendECMessage(ECMessage msg) {
		msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
		IMessageSqlManager.updateIMessageStatus(msg.getId(), ECMessage.MessageStatus.SENDING);
		sendToChatServer(msg);
	}

	private static void sendToChatServer(final ECMessage msg) {
		String toChatId = msg.getToChatId();
		if (TextUtils.isEmpty(toChatId)) {
			// 不知道对方的聊天账号, 无法发送
			onSent(msg, false);
			return;
		}
		final String toJID = toChatId.indexOf('@') >= 0 ? toChatId : toChatId + "@" + ServerConfig.Chat_Service_Name;
		final String body = msg.getSendMessage();
		sSendExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final boolean[] reported = {false};
				try {
					IMService.sendChatMessage(toJID, body, new SmackSendListener() {
						@Override
						public void onSendMessage(SmackSendStatus status) {
							reported[0] = true;
							onSent(msg, status == SmackSendStatus.Success);
						}
					});
				} finally {
					if (!reported[0]) {
						onSent(msg, false);
					}
				}
			}
		});
	}

	private static void onSent(final ECMessage msg, boolean ok) {
		final ECMessage.MessageStatus status = ok ? ECMessage.MessageStatus.SUCCESS : ECMessage.MessageStatus.FAILED;
		IMessageSqlManager.updateIMessageStatus(msg.getId(), status);
		sMainHandler.post(new Runnable() {
			@Override
			public void run() {
				msg.setMsgStatus(status);
				OnMessageReportCallback cb = sReportCallback;
				if (cb != null) {
					cb.onMessageReport(null, msg);
				}
			}
		});
	}

	/**
	 * IMService 收到一条聊天消息(Smack 的线程上): 解析, 标为收到, 存入本地, 发通知, 交给界面。
	 */
	public void onChatReceive(Message message) {
		final ECMessage msg = ECMessage.parseMessage(message.getBody());
		if (msg == null || TextUtils.isEmpty(msg.getUserId())) {
			LogUtil.d(TAG, "unreadable chat message from " + message.getFrom());
			return;
		}
		AccountInfo me = AccountApi.getInstance().getAccountInfo();
		if (msg.getUserId().equals(me.getUserId())) {
			return;
		}
		msg.setDirection(ECMessage.Direction.RECEIVE);
		msg.setMsgStatus(ECMessage.MessageStatus.RECEIVE);
		msg.setToUserId(me.getUserId());
		msg.setToChatId(me.getChatId());
		msg.setToUserName(me.getName());
		msg.setToUserPhoto(me.getPhoto());
		if (TextUtils.isEmpty(msg.getMsgId())) {
			msg.setMsgId(RandomUtil.secureRandomString());
		}
		if (msg.getMsgTime() == 0) {
			msg.setMsgTime(System.currentTimeMillis());
		}
		long id = IMessageSqlManager.insertIMessage(msg);
		msg.setId(id);

		final String sessionId = ConversationSqlManager.getSessionId(msg);
		if (!sessionId.equals(sViewingUserId)) {
			ECNotificationManager.getInstance().showNotification(msg);
		}

		sMainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (MsgOnChange l : sChangeListeners) {
					l.onChanged(msg);
				}
				OnMessageReportCallback cb = sReportCallback;
				if (cb != null) {
					List<ECMessage> msgs = new ArrayList<ECMessage>();
					msgs.add(msg);
					cb.onPushMessage(sessionId, msgs);
				}
			}
		});
	}

	private static void notifyChanged(final ECMessage msg) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				for (MsgOnChange l : sChangeListeners) {
					l.onChanged(msg);
				}
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			sMainHandler.post(r);
		}
	}
}
