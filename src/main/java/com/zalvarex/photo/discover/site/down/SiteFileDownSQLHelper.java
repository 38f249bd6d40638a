/*
 * Opens the SQLite database file_down.db at version 1 and creates one table, file, with url, name,
 * img, type, path, date and size columns for each download. getItems queries that table with the
 * newest date first.
 */
package com.zalvarex.photo.discover.site.down;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 *  文件下载 SQl 辅助类
 *
 */

public class SiteFileDownSQLHelper extends SQLiteOpenHelper {


    private static final String NAME = "file_down.db";
    SQLiteDatabase db = null;

    /**
     * Lets a caller choose the name, cursor factory and version; the one-argument form uses
     * file_down.db and version 1.
     */
    public SiteFileDownSQLHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public SiteFileDownSQLHelper(Context context) {
        super(context, NAME, null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id autoincrements; date and size are integers, and the other fields are text.
        String sql = "create table file(_id integer primary key autoincrement,"
                + "url text,"
                + "name text,"
                + "img text,"
                + "type text,"
                + "path text,"
                + "date integer,"
                + "size integer)";
        db.execSQL(sql);
        // getItems also assigns db, so the field holds whichever database was opened last.
        this.db = db;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public ArrayList<SiteFileDownItem> getItems() {
        // Returns at most 1024 rows, with the largest date first.
        String selectQuery = "SELECT * FROM " + "file" + " ORDER BY " + "date" + " DESC LIMIT 1024";
        db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToNext returns false on an empty table, so no column is read in that case.
        if (cursor.moveToNext()) {

            // getColumnIndexOrThrow throws if the table lacks the column.
            int idxType = cursor.getColumnIndexOrThrow("type");
            String fileType = cursor.getString(idxType);

            int idxName = cursor.getColumnIndexOrThrow("name");
            String name = cursor.getString(idxName);

            int idxImg = cursor.getColumnIndexOrThrow("img");
            String img = cursor.getString(idxImg);

            int idxUrl = cursor.getColumnIndexOrThrow("url");
            String url = cursor.getString(idxUrl);

            SiteFileDownItem item = new SiteFileDownItem(fileType, name, img, url);
        }
        cursor.close();
        return new ArrayList<SiteFileDownItem> ();
    }

}
