/*
 * Keeps a per-account SQLite record of downloads, one row per started download with its URL, name,
 * cover image, type, target path, time, status and size. One shared helper is reopened whenever
 * the stored user ID changes, and every read and write goes through getWritableDatabase on it. A
 * row is added with the downloading status when a download starts, and rewritten by URL when it
 * finishes. getItems reads rows back newest first, then hands the list to the in-memory download
 * manager so that downloads still running replace their stored copies.
 */
package com.zalvarex.photo.file.down;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;

public class FileDownDb extends SQLiteOpenHelper {

    /**
     * Column names must match the names in the create statement in onCreate, since getItems looks
     * each one up with getColumnIndexOrThrow.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_URL = "url";
    public static final String KEY_userId = "userId";
    public static final String KEY_Name = "name";
    public static final String KEY_Img = "img";
    public static final String KEY_Type = "type";
    public static final String KEY_Path = "path";
    public static final String KEY_Date = "date";
    public static final String KEY_Status = "status";
    public static final String KEY_Size = "size";

    public static final String TABLE_File = "file";

    private static final String NAME = "files_down.db";

    /**
     * Values of the status column: a row starts at Status_Downloading and becomes
     * Status_Downloaded through updateFileDown once the transfer completes.
     */
    public static final int Status_Downloading = 0;
    public static final int Status_Downloaded = 1;

    /**
     * Shared helper for the account whose ID is part of its file name; getInstance replaces it
     * when that ID changes.
     */
    private static FileDownDb mInstance = null;

    /**
     * True when no writable handle can be had or it has been closed, so getInstance reopens
     * instead of returning a dead helper; the call opens the database if it was not open yet.
     */
    public boolean isClosed(){
        return  (getWritableDatabase() == null ||  !getWritableDatabase().isOpen());
    }

    /**
     * Returns null when no user ID is stored, so every caller must check for null. The file is the
     * current user's.
     */
    public static FileDownDb getInstance(Context context) {

        String userId = PreferenceUtils.getUserId();
        if(StringUtils.isEmpty(userId)){
            return null;
        }
        // Each account gets its own file, e.g. user ID 42 gives 42_files_down.db.
        String dbname = userId + "_" + NAME;
        // Another account signed in since the file was opened: open that account's file.
        if (mInstance == null || !dbname.equals(mInstance.getDatabaseName()) || mInstance.isClosed() ) {
            // The old helper is closed before it is replaced so its connection is not left open.
            if (mInstance != null) {
                mInstance.close();
            }
            mInstance = new FileDownDb(context, dbname);
        }
        return mInstance;
    }

    /**
     * onUpgrade runs only when the version passed here is raised above the one stored in an
     * existing file.
     */
    public FileDownDb(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Besides the autoincrement id there is one column per key above; date holds milliseconds
        // since the epoch and status one of the Status_ values.
        String Create = "create table " + TABLE_File + "(" +//id列,主键,自动增长
                "id integer primary key autoincrement," +
                "url text," + //文件的下载地址
                "userId text," + //用户id
                "name text," + //文件名
                "img text," + //封面
                "type text," + //类型
                "path text," + //下载目录
                "date integer," + //记录时间
                "status integer," + //下载状态
                "size integer"  + //大小
                ")";
        db.execSQL(Create);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Writes nothing when no user is signed in, and stores Status_Downloading whatever status the
     * item holds.
     */
    public synchronized void addDownItem(FileDownItem item) {
        String userId = PreferenceUtils.getUserId();
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(FileDownDb.KEY_URL, item.getUrl());
        values.put(FileDownDb.KEY_Name, item.getName());
        values.put(FileDownDb.KEY_userId, userId);
        values.put(FileDownDb.KEY_Path, item.getDownloadPath());
        values.put(FileDownDb.KEY_Img, item.getImg());
        values.put(FileDownDb.KEY_Type, item.getContentType());
        // The size is whatever the item holds now, which stays 0 until a progress callback has set
        // it; updateFileDown writes it again at completion.
        values.put(FileDownDb.KEY_Size, item.getTotalBytes());
        values.put(FileDownDb.KEY_Date, System.currentTimeMillis());
        values.put(FileDownDb.KEY_Status, FileDownDb.Status_Downloading);

        // 向表中插入一行
        getWritableDatabase().insert(FileDownDb.TABLE_File, null, values);
    }

    /**
     * Every row whose url matches is overwritten with the item's path, type, size and status.
     */
    public synchronized void updateFileDown(FileDownItem item) {
        String userId = PreferenceUtils.getUserId();
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(FileDownDb.KEY_URL, item.getUrl());
        values.put(FileDownDb.KEY_Name, item.getName());
        // The user ID is read from preferences at the time of the call, not kept from the original
        // row.
        values.put(FileDownDb.KEY_userId, userId);
        values.put(FileDownDb.KEY_Path, item.getDownloadPath());
        values.put(FileDownDb.KEY_Img, item.getImg());
        values.put(FileDownDb.KEY_Type, item.getContentType());
        values.put(FileDownDb.KEY_Size, item.getTotalBytes());
        // The date is reset to now, so a finished download moves to the top of the newest-first
        // list from getItems.
        values.put(FileDownDb.KEY_Date, System.currentTimeMillis());
        values.put(FileDownDb.KEY_Status, item.getStatus());

        String[] selection = new String[]{String.valueOf(item.getUrl())};
        // 根据url更新
        getWritableDatabase().update(
                FileDownDb.TABLE_File, values, FileDownDb.KEY_URL + " = ?",  selection);

    }

    /**
     * Reads at most 1024 rows, newest date first; only type, name, img, url, path and status are
     * read back, so a restored item starts with 0 received and total bytes.
     */
    public ArrayList<FileDownItem> getItems() {

        String selectQuery = "SELECT * "  +
                " FROM " + FileDownDb.TABLE_File + " ORDER BY " + FileDownDb.KEY_Date
                + " DESC " + "LIMIT 0, " + 1024;

        Cursor cursor = getWritableDatabase().rawQuery(selectQuery, null);

        ArrayList<FileDownItem>  flist = new ArrayList<>();
        // An empty table gives an empty list at once and skips the merge with the in-memory
        // manager.
        if(!cursor.moveToNext()){
            cursor.close();
            return flist;
        }
        do {
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing.
            int idxType = cursor.getColumnIndexOrThrow(FileDownDb.KEY_Type);
            String type = cursor.getString(idxType);

            int idxName = cursor.getColumnIndexOrThrow(FileDownDb.KEY_Name);
            String name = cursor.getString(idxName);

            int idxImg = cursor.getColumnIndexOrThrow(FileDownDb.KEY_Img);
            String img = cursor.getString(idxImg);

            int idxUrl = cursor.getColumnIndexOrThrow(FileDownDb.KEY_URL);
            String url = cursor.getString(idxUrl);

            FileDownItem item = new FileDownItem(name, img, url);
            // Path and status are set straight on the package-private fields because the item has
            // no setters for them.
            item.downloadPath = cursor.getString(cursor.getColumnIndexOrThrow(FileDownDb.KEY_Path));
            item.status = cursor.getInt(cursor.getColumnIndexOrThrow(FileDownDb.KEY_Status));
            item.setContentType(type);
            flist.add(item);

        }while(cursor.moveToNext());
        cursor.close();

        // Rows whose URL is also being downloaded in this process are swapped for the live items,
        // so the list shows their current progress and can pause them.
        FileDownMgr.getInst().processFileItems(flist);
        return flist;
    }

}
