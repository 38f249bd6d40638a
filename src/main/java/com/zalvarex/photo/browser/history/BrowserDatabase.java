/*
 * Defines the schema of the local SQLite file browser.db, opened at version 1, and exposes its
 * table and column names as public constants for other code. When the database is first created,
 * onCreate runs the two table builders in turn, each through a CREATE TABLE IF NOT EXISTS
 * statement, so running them again on an existing table leaves it unchanged.
 */
package com.zalvarex.photo.browser.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BrowserDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "browser.db";
    /**
     * Schema version handed to SQLiteOpenHelper; the helper calls onCreate for a new file and
     * onUpgrade only when this number rises above the stored one.
     */
    private static final int version = 1;

    public static final String Table_History = "history";

    public static final String Col_History_id = "id";
    public static final String Col_History_userId = "userId";
    public static final String Col_History_url = "url";
    /**
     * Stored as INTEGER, so callers are expected to write a numeric timestamp here rather than
     * formatted text.
     */
    public static final String Col_History_date = "date";

    public static final String Table_HistorySite = "history";

    public static final String Col_HistorySite_id = "id";
    public static final String Col_HistorySite_userId = "userId";
    public static final String Col_HistorySite_site = "site";
    public static final String Col_HistorySite_visit = "visit";
    public static final String Col_HistorySite_date = "date";


    public BrowserDatabase(Context context) {
        super(context, DB_NAME, null, version);
    }

    /**
     * Runs once, when the database file does not yet exist, inside the helper's creation
     * transaction.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createHistoryTable(db);
        createHistorySiteTable(db);
    }

    private void createHistoryTable(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids of deleted rows from being handed out again, so each new row
        // gets a larger id than any used before.
        String sql = "CREATE TABLE IF NOT EXISTS " + Table_History + " (" +
                Col_History_id + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                Col_History_userId + " TEXT, " +
                Col_History_url + " TEXT, " +
                Col_History_date + " INTEGER " + ")";
        db.execSQL(sql);
    }

    private void createHistorySiteTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + Table_HistorySite + " (" +
                Col_History_id + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                Col_HistorySite_userId + " TEXT, " +
                Col_HistorySite_site + " TEXT, " +
                Col_HistorySite_visit + " INTEGER, " +
                Col_HistorySite_date + " INTEGER " + ")";
        db.execSQL(sql);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
