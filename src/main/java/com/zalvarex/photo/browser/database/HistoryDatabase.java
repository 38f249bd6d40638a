package com.zalvarex.photo.browser.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvarex.photo.browser.history.BrowserDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The browsing history of each user, kept in browser.db's history table (BrowserDatabase). The
 * table has no title column, so the items it gives back have an empty title. A page visited again
 * moves to the top.
 */
public class HistoryDatabase {

	private static HistoryDatabase mInstance = null;

	private final BrowserDatabase dbHelper;

	private HistoryDatabase(Context context) {
		dbHelper = new BrowserDatabase(context.getApplicationContext());
	}

	public static synchronized HistoryDatabase getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new HistoryDatabase(context);
		}
		return mInstance;
	}

	/**
	 * Records a visit of url by userId now: a new row, or the date of the user's row for that url.
	 */
	public synchronized void visitHistoryItem(String userId, String url) {
		if (url == null || url.length() == 0) {
			return;
		}
		if (userId == null) {
			userId = "";
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(BrowserDatabase.Col_History_date, System.currentTimeMillis());
		int n = db.update(BrowserDatabase.Table_History, values, BrowserDatabase.Col_History_userId + " = ? AND "
				+ BrowserDatabase.Col_History_url + " = ?", new String[] { userId, url });
		if (n == 0) {
			values.put(BrowserDatabase.Col_History_userId, userId);
			values.put(BrowserDatabase.Col_History_url, url);
			db.insert(BrowserDatabase.Table_History, null, values);
		}
	}

	/**
	 * Page page (from 0) of size items of userId's history, newest first.
	 */
	public synchronized List<HistoryItem> getLastItems(String userId, int page, int size) {
		List<HistoryItem> items = new ArrayList<HistoryItem>();
		if (userId == null) {
			userId = "";
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(BrowserDatabase.Table_History,
				new String[] { BrowserDatabase.Col_History_url, BrowserDatabase.Col_History_date },
				BrowserDatabase.Col_History_userId + " = ?", new String[] { userId }, null, null,
				BrowserDatabase.Col_History_date + " DESC", (page * size) + "," + size);
		while (cursor.moveToNext()) {
			items.add(new HistoryItem(cursor.getString(0), "", cursor.getLong(1)));
		}
		cursor.close();
		return items;
	}
}
