package com.zalvarex.photo.chatting;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.zalvarex.photo.MainApp;

/**
 * 新消息通知: 收到消息时在通知栏提示发件人和内容, 点击打开与他的聊天界面。
 * 进入聊天界面时全部取消(forceCancelNotification)。
 */
public class ECNotificationManager {

	private static final String CHANNEL_ID = "chat_message";
	private static final int NOTIFY_ID = 0x1001;
	/** 聊天界面; 按名字指定, 本类不依赖聊天界面的代码 */
	private static final String CHATTING_ACTIVITY = "com.zalvarex.photo.chatting.ChattingActivity";

	private static ECNotificationManager instance = null;

	public static synchronized ECNotificationManager getInstance() {
		if (instance == null) {
			instance = new ECNotificationManager();
		}
		return instance;
	}

	private ECNotificationManager() {
	}

	private NotificationManager getManager() {
		Context ctx = MainApp.getContext();
		return (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** 提示收到的一条消息 */
	public void showNotification(ECMessage msg) {
		Context ctx = MainApp.getContext();
		NotificationManager nm = getManager();
		if (nm == null || msg == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT);
			nm.createNotificationChannel(channel);
		}

		String title = msg.getUserName();
		if (TextUtils.isEmpty(title)) {
			title = msg.getUserId();
		}
		String text = msg.getType() == ECMessage.Type.TXT ? msg.getText() : ECMessage.Type.getTypeDesc(msg.getType());

		Intent intent = new Intent();
		intent.setClassName(ctx, CHATTING_ACTIVITY);
		intent.putExtra("UserId", msg.getUserId());
		intent.putExtra("UserName", msg.getUserName());
		intent.putExtra("UserPhoto", msg.getUserPhoto());
		intent.putExtra("ChatId", msg.getUserChatId());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= 23) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		PendingIntent pi = PendingIntent.getActivity(ctx, 0, intent, flags);

		Notification.Builder builder = Build.VERSION.SDK_INT >= 26
				? new Notification.Builder(ctx, CHANNEL_ID)
				: new Notification.Builder(ctx);
		builder.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(title)
				.setContentText(text)
				.setTicker(title + ": " + text)
				.setWhen(msg.getMsgTime())
				.setAutoCancel(true)
				.setContentIntent(pi);
		nm.notify(NOTIFY_ID, builder.build());
	}

	/** 取消全部新消息通知 */
	public void forceCancelNotification() {
		NotificationManager nm = getManager();
		if (nm != null) {
			nm.cancel(NOTIFY_ID);
		}
	}
}
