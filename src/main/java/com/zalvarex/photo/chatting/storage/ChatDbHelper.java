package com.zalvarex.photo.chatting.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.pref.PreferenceUtils;

/**
 * 本地聊天数据库, 每个账号一个文件(chat_<userId>.db): 会话表、消息表和图片信息表。
 * 切换账号后 getInstance() 打开新账号的数据库。
 */
public class ChatDbHelper extends SQLiteOpenHelper {

	private static final int DB_VERSION = 1;

	public static final String TABLE_CONVERSATION = "conversation";
	public static final String TABLE_MESSAGE = "im_message";
	public static final String TABLE_IMGINFO = "imginfo";

	private static ChatDbHelper instance = null;
	private final String userId;
	private final Context context;

	private ChatDbHelper(Context context, String userId) {
		super(context, "chat_" + userId + ".db", null, DB_VERSION);
		this.userId = userId;
		this.context = context;
	}

	/** 当前登录账号的数据库(应用重新创建后也重新打开) */
	public static synchronized ChatDbHelper getInstance() {
		String userId = PreferenceUtils.getUserId();
		if (userId == null) {
			userId = "";
		}
		Context context = MainApp.getContext();
		if (instance == null || !instance.userId.equals(userId) || instance.context != context) {
			if (instance != null) {
				instance.close();
			}
			instance = new ChatDbHelper(context, userId);
		}
		return instance;
	}

	public static SQLiteDatabase db() {
		return getInstance().getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 会话: 每个聊天对象一行, sessionId 是对方的 userId
		db.execSQL("CREATE TABLE " + TABLE_CONVERSATION + " ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "sessionId TEXT UNIQUE, "
				+ "userName TEXT, "
				+ "userPhoto TEXT, "
				+ "chatId TEXT, "
				+ "text TEXT, "
				+ "type INTEGER, "
				+ "direction INTEGER, "
				+ "date INTEGER, "
				+ "unread INTEGER DEFAULT 0)");
		// 消息: doc 是消息的文档形式(ECMessage(JSONObject) 读取的键)
		db.execSQL("CREATE TABLE " + TABLE_MESSAGE + " ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "thread INTEGER, "
				+ "msgId TEXT, "
				+ "type INTEGER, "
				+ "direction INTEGER, "
				+ "status INTEGER, "
				+ "targetId TEXT, "
				+ "date INTEGER, "
				+ "doc TEXT)");
		db.execSQL("CREATE INDEX idx_message_thread ON " + TABLE_MESSAGE + " (thread, date)");
		db.execSQL("CREATE TABLE " + TABLE_IMGINFO + " ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "path TEXT, "
				+ "width INTEGER, "
				+ "height INTEGER, "
				+ "fileSize INTEGER, "
				+ "isGif INTEGER, "
				+ "date INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONVERSATION);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMGINFO);
		onCreate(db);
	}
}
