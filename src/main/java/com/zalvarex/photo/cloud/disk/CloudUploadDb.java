/*
 * Keeps a per-user SQLite record of cloud uploads, one row per upload id, so pending uploads can
 * be listed and restarted. getInstance opens a database file named after the current user id and
 * keeps it as a singleton. The open handle sits in the static mDatabase, which every query method
 * uses. reset or close must run before a different user's file can be opened, because an open
 * instance is returned unchanged.
 */
package com.zalvarex.photo.cloud.disk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;

public class CloudUploadDb extends SQLiteOpenHelper {

    /**
     * Suffix of the per-user file name; the user id is put in front of it.
     */
    public static final String DATABASE_NAME = "cloud";
    /**
     * Raising this number makes onUpgrade drop the table, and every stored row is lost.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_Upload = "upload";
    public static final String KEY_ID = "id";


    public static final String KEY_UploadId = "uploadId";
    public static final String KEY_Key = "key";
    public static final String KEY_Name = "name";

    // path
    public static final String KEY_Local = "local";
    // desc
    public static final String KEY_Desc = "desc";

    public static final String KEY_MIME = "mime";
    public static final String KEY_Status = "status";
    public static final String KEY_UserId = "userId";
    public static final String KEY_Thumb = "thumb";
    public static final String KEY_Size = "size";

    public static final String KEY_TIME = "time";

    private static CloudUploadDb mInstance = null; // singleton

    /**
     * Shared by every method; isClosed checks this handle rather than the helper itself.
     */
    public static SQLiteDatabase mDatabase;


    /**
     * Returns null when no user is logged in, so callers must check. For example, user "42" opens
     * "42_cloud"; while that instance is open, it is returned even if the stored user id has
     * changed.
     */
    public static CloudUploadDb getInstance() {
        if (mInstance == null || mInstance.isClosed()) {
            String userId = PreferenceUtils.getUserId();
            if (StringUtils.isEmpty(userId)) {
                return null;
            }
            String dbname = userId + "_" + DATABASE_NAME;
            mInstance = new CloudUploadDb(MainApp.getContext(), dbname);
        }
        return mInstance;
    }

    private CloudUploadDb(Context context, String dbname) {
        super(context.getApplicationContext(), dbname, null, DATABASE_VERSION);
        // Opening writable here runs onCreate the first time a user's file is created.
        mDatabase = this.getWritableDatabase();
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is an INTEGER PRIMARY KEY, so SQLite assigns it; rows are looked up by
        // uploadId, name and userId instead.
        String CREATE_HISTORY_TABLE = "CREATE TABLE " + TABLE_Upload + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_UploadId + " TEXT,"
                + KEY_Key + " TEXT,"
                + KEY_Name + " TEXT,"
                + KEY_Local + " TEXT,"
                + KEY_MIME + "  TEXT,"
                + KEY_Desc + " TEXT,"
                + KEY_Thumb + " TEXT,"
                + KEY_UserId + " TEXT,"
                + KEY_Status + " INTEGER,"
                + KEY_Size + " INTEGER,"
                + KEY_TIME + " INTEGER" + ")";

        db.execSQL(CREATE_HISTORY_TABLE);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades discard all stored upload records and rebuild an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Upload);
        onCreate(db);
    }


    public boolean isClosed() {
        return (mDatabase == null || !mDatabase.isOpen());
    }


    public synchronized void close() {
        if (mDatabase != null) {
            mDatabase.close();
        }
        super.close();
    }


    /**
     * Only the current user's row with this upload id is removed.
     */
    public synchronized void deleteItem(String uploadId) {
        String userId = PreferenceUtils.getUserId();
        mDatabase.delete(TABLE_Upload, KEY_UploadId + " = ? AND " + KEY_UserId + " = ? ", new String[]{uploadId, userId});
    }


    /**
     * Inserts or overwrites the record for an upload id. In both cases status is set back to 0 and
     * time is set to now, so a re-added item moves to the front of getLastItems.
     */
    public synchronized void addItem(String uploadid, String key, String name, String path, String desc, String thumb, String mime, long size) {
        String userId = PreferenceUtils.getUserId();
        ContentValues values = new ContentValues();
        values.put(KEY_UploadId, uploadid);
        values.put(KEY_Key, key);
        values.put(KEY_Name, name);
        values.put(KEY_Local, path);
        values.put(KEY_Desc, desc);
        values.put(KEY_Size, size);
        values.put(KEY_MIME, mime);
        values.put(KEY_Status, 0);
        values.put(KEY_Thumb, thumb);
        values.put(KEY_TIME, System.currentTimeMillis());
        values.put(KEY_UserId, userId);

        // LIMIT "1" is used because only the existence of a matching row matters.
        Cursor q = mDatabase.query(false, TABLE_Upload, new String[]{KEY_UploadId},
                KEY_UploadId + " = ? AND " + KEY_UserId + " = ? ", new String[]{uploadid, userId}, null, null, null, "1");
        if (q.getCount() > 0) {
            mDatabase.update(TABLE_Upload, values, KEY_UploadId + " = ?", new String[]{uploadid});
        } else { // new row
            values.put(KEY_UploadId, uploadid);
            values.put(KEY_Name, name);
            values.put(KEY_Key, key);
            values.put(KEY_Status, 0);

            values.put(KEY_Thumb, thumb);
            values.put(KEY_Desc, desc);
            values.put(KEY_Local, path);
            values.put(KEY_UserId, userId);
            values.put(KEY_Size, size);
            values.put(KEY_MIME, mime);
            values.put(KEY_TIME, System.currentTimeMillis());

            mDatabase.insert(TABLE_Upload, null, values);
        }
        q.close();
    }


    /**
     * Pages through the current user's rows, newest first. For example, pageIndex 2 and pageSize
     * 24 skip 48 rows and return at most 24. An empty page returns an empty list, not null.
     */
    public ArrayList<CloudUploadItem> getLastItems(int pageIndex, int pageSize) {
        String userId = PreferenceUtils.getUserId();
        ArrayList<CloudUploadItem> itemList = new ArrayList<CloudUploadItem>();

        String selectQuery = null;

        int skip = pageIndex * pageSize;

        selectQuery = "SELECT * FROM " + TABLE_Upload + " WHERE " + KEY_UserId + "=?"
                + " ORDER BY " + KEY_TIME + " DESC "
                + " LIMIT " + String.valueOf(pageSize) + " OFFSET " + String.valueOf(skip);

        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{userId});

        int counter = 0;
        if (cursor.moveToFirst()) {
            do {

                String uploadId = cursor.getString(cursor.getColumnIndex(KEY_UploadId));
                String key = cursor.getString(cursor.getColumnIndex(KEY_Key));
                String name = cursor.getString(cursor.getColumnIndex(KEY_Name));
                String local = cursor.getString(cursor.getColumnIndex(KEY_Local));
                String desc = cursor.getString(cursor.getColumnIndex(KEY_Desc));
                String thumb = cursor.getString(cursor.getColumnIndex(KEY_Thumb));
                String mime = cursor.getString(cursor.getColumnIndex(KEY_MIME));

                long size = cursor.getLong(cursor.getColumnIndex(KEY_Size));
                long time = cursor.getLong(cursor.getColumnIndex(KEY_TIME));

                CloudUploadItem item = new CloudUploadItem(uploadId, key, name, local, desc, thumb, userId, mime, time, size);
                itemList.add(item);

                counter++;
                // Stops after pageSize rows, the same cap that the LIMIT clause applies.
                if ((counter >= pageSize)) {
                    break;
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        return itemList;
    }

    /**
     * Closes the current database and clears the singleton, so the next getInstance opens the file
     * for whichever user id is then stored.
     */
    public static void reset() {
        CloudUploadDb db = CloudUploadDb.getInstance();
        if (db != null) {
            db.release();
        }
    }


    /**
     * Setting mInstance to null forces getInstance to build a new helper instead of reusing this
     * one.
     */
    protected void release() {
        super.close();

        if (mDatabase != null) {
            mDatabase.close();
        }
        mInstance = null;
    }



    /**
     * Deletes by object name, the same key that CloudUploadMgr uses for tasks in progress; it only
     * affects the current user's rows.
     */
    public void deleteItemByName(String objectName) {
        String userId = PreferenceUtils.getUserId();
        mDatabase.delete(TABLE_Upload, KEY_Name+" = ? AND " + KEY_UserId + " = ? ", new String[]{objectName, userId  });
    }

}
