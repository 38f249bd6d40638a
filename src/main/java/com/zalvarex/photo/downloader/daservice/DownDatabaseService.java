package com.zalvarex.photo.downloader.daservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录多线程下载的进度: 每个下载地址的每条线程(编号从1开始)已下载的长度, 存在SQLite中,
 * 下次下载同一地址时从这里继续.
 */
public class DownDatabaseService {

	private static final String DB_NAME = "multi_down.db";
	private static final int DB_VERSION = 1;

	public static final String TABLE_Down = "down";
	public static final String Col_Url = "url";
	public static final String Col_ThreadId = "threadId";
	public static final String Col_Downed = "downed";

	private final DownDbHelper dbHelper;

	public DownDatabaseService(Context context) {
		dbHelper = new DownDbHelper(context.getApplicationContext());
	}

	/**
	 * 某个下载地址各条线程已下载的长度, 没有记录时为空.
	 */
	public synchronized Map<Integer, Long> getDownLoadedLen(String url) {
		Map<Integer, Long> map = new HashMap<Integer, Long>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(TABLE_Down, new String[] { Col_ThreadId, Col_Downed }, Col_Url + " = ?",
				new String[] { url }, null, null, null);
		while (cursor.moveToNext()) {
			map.put(cursor.getInt(0), cursor.getLong(1));
		}
		cursor.close();
		return map;
	}

	/**
	 * 插入一个下载地址各条线程的长度.
	 */
	public synchronized void setData(String url, Map<Integer, Long> map) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (Map.Entry<Integer, Long> e : map.entrySet()) {
				ContentValues values = new ContentValues();
				values.put(Col_Url, url);
				values.put(Col_ThreadId, e.getKey());
				values.put(Col_Downed, e.getValue());
				db.insert(TABLE_Down, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 更新一个下载地址各条线程的长度.
	 */
	public synchronized void update(String url, Map<Integer, Long> map) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (Map.Entry<Integer, Long> e : map.entrySet()) {
				ContentValues values = new ContentValues();
				values.put(Col_Downed, e.getValue());
				int n = db.update(TABLE_Down, values, Col_Url + " = ? AND " + Col_ThreadId + " = ?",
						new String[] { url, String.valueOf(e.getKey()) });
				if (n == 0) {
					values.put(Col_Url, url);
					values.put(Col_ThreadId, e.getKey());
					db.insert(TABLE_Down, null, values);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 删除一个下载地址的所有记录.
	 */
	public synchronized void delete(String url) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete(TABLE_Down, Col_Url + " = ?", new String[] { url });
	}

	private static class DownDbHelper extends SQLiteOpenHelper {

		DownDbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_Down + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ Col_Url + " TEXT, " + Col_ThreadId + " INTEGER, " + Col_Downed + " INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
