/*
 * Stores and reads per-thread download progress through a ContentResolver, one row per file URL
 * and thread id string. save creates a thread's row before a fresh download, update overwrites
 * that thread's downloadlength as bytes arrive, and query or queryCount read the stored lengths
 * back so a download can resume. The delete overloads remove one thread's row or every row for a
 * path. Every method addresses the same content URI and passes values through ? placeholders
 * instead of building them into the selection text.
 */
package com.zalvarex.photo.filedown.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zalvarex.photo.filedown.domain.DownloadInfo;

public class DownloadDao {
    private ContentResolver cr;

    public DownloadDao(Context context) {
        cr = context.getContentResolver();
    }

    /**
     * 保存线程下载信息
     */

    public void save(DownloadInfo downloadInfo) {
        // Only path and threadid are written here; downloadlength stays unset until the first
        // update for that thread.
        Uri uri = Uri.parse("content://download/download");
        ContentValues values = new ContentValues();
        values.put("path", downloadInfo.getPath());
        values.put("threadid", downloadInfo.getThreadId());
        cr.insert(uri, values);

    }

    /**
     * 更新线程下载信息
     */
    public void update(DownloadInfo downloadInfo) {
        Uri uri = Uri.parse("content://download/download");
        ContentValues values = new ContentValues();
        values.put("downloadlength", downloadInfo.getDownloadSize());
        values.put("threadid", downloadInfo.getThreadId());
        // Writes the thread's running byte count into the rows that match both the path and the
        // thread id.
        cr.update(uri, values, " path = ? and threadid = ? ", new String[]{downloadInfo.getPath(), downloadInfo.getThreadId()});
    }

    /**
     * 删除线程下载信息
     */
    public void delete(DownloadInfo downloadInfo) {
        Uri uri = Uri.parse("content://download/download");
        cr.delete(uri, " path = ? and threadid = ? ", new String[]{downloadInfo.getPath(), downloadInfo.getThreadId()});
    }

    public void delete(String path) {
        Uri uri = Uri.parse("content://download/download");
        cr.delete(uri, " path = ? ", new String[]{path});
    }

    /**
     * True as soon as any row for the path exists, whatever its thread or progress; the cursor is
     * closed before returning.
     */
    public boolean isExist(String path) {
        Uri uri = Uri.parse("content://download/download");
        Cursor cursor = cr.query(uri, null, " path = ? ", new String[]{path}, null);
        boolean result = false;
        if (cursor.moveToNext()) {
            result = true;
        }
        cursor.close();
        return result;
    }

    /**
     * 获取文件的下载进度
     */
    public int queryCount(String path) {
        Uri uri = Uri.parse("content://download/download");
        Cursor cursor = cr.query(uri, new String[]{"downloadlength"}, " path = ? ",
                new String[]{path}, null);
        int count = 0;
        // Sums the stored length of every thread for the path, e.g. rows of 100, 250 and 0 give
        // 350, the total already written for a resumed download.
        while (cursor.moveToNext()) {
            int len = cursor.getInt(0);
            count += len;
        }
        cursor.close();
        return count;
    }

    public int query(DownloadInfo downloadInfo) {
        Uri uri = Uri.parse("content://download/download");
        Cursor cursor = cr.query(uri, new String[]{"downloadlength"}, " path = ? and threadid = ?",
                new String[]{downloadInfo.getPath(), downloadInfo.getThreadId()}, null);
        int count = 0;
        // Normally one row matches the path and thread, so the sum is that thread's stored length;
        // with no matching row the result is 0.
        while (cursor.moveToNext()) {
            int len = cursor.getInt(0);
            count += len;
        }
        cursor.close();
        return count;
    }

}
