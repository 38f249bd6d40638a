/*
 * Holds one file download: its display data, the running HttpDownloadTaskInner, byte counts, and
 * finished and paused flags. startDownload derives a file path from the URL and starts the task.
 * The inner downloadListener receives the task callbacks, updates the counters and flags, and
 * forwards each callback to the outer listener set by setListener. The list adapter uses that
 * listener to repaint the row held in viewHolder.
 */
package com.zalvarex.photo.discover.site.down;

import com.zalvarex.photo.file.FileAccessor;
import com.zalvarex.photo.http.HttpDownloadTask;
import com.zalvarex.photo.http.HttpDownloadTaskInner;
import com.zalvarex.photo.utils.CryptUtil;

public class SiteFileDownItem {
    String name = "";
    String img = "";
    String url = "";
    boolean finished = false;
    String fileType = "";
    private int downBytes = 0;
    private int totalBytes = 0;
    boolean paused = false;

    public boolean isFinished() {
        return finished;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public int getDownBytes() {
        return downBytes;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    /**
     * Toggles between pause and resume: the first call pauses, the next call resumes. It does
     * nothing until startDownload has set task.
     */
    public void pause() {
        if (task != null) {
            if (paused) {
                task.resume();
                paused = false;
            }
            else {
                task.pause();
                paused = true;
            }
        }
    }

    public interface DownloadListener {
        void onPreExecute(SiteFileDownItem item);

        void onProgressUpdate(SiteFileDownItem item, Integer... progress);

        void onPostExecute(SiteFileDownItem item);
    }

    HttpDownloadTaskInner.DownloadListener downloadListener = new HttpDownloadTaskInner.DownloadListener() {

        @Override
        public void onPreExecute() {
            if (listener != null) {
                listener.onPreExecute(SiteFileDownItem.this);
            }
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            // The counts are updated only when the task reports at least two values, read as bytes
            // downloaded and then total bytes.
            if (progress.length >= 2) {
                downBytes = progress[0];
                totalBytes = progress[1];
            }
            if (listener != null) {
                listener.onProgressUpdate(SiteFileDownItem.this, progress);
            }
        }

        @Override
        public void onPostExecute() {
            // The flag is set before notifying, so the listener and later row clicks already see
            // the item as finished.
            finished = true;
            if (listener != null) {
                listener.onPostExecute(SiteFileDownItem.this);
            }
        }
    };

    public SiteFileDownItemViewHolder getViewHolder() {
        return viewHolder;
    }

    SiteFileDownItemViewHolder viewHolder = null;

    /**
     * Passing a null holder keeps callbacks flowing to the listener but stops this item from
     * repainting any row.
     */
    public void setListener(DownloadListener listener, SiteFileDownItemViewHolder viewHolder) {
        this.listener = listener;
        this.viewHolder = viewHolder;
    }

    private DownloadListener listener = null;

    String downloadPath = "";

    public String getDownloadPath() {
        return downloadPath;
    }

    /**
     * The file name is CryptUtil.md5Hash of the URL plus fileType as the extension. For example,
     * fileType "apk" gives File_Down/<hash>.apk, so the same URL always writes to the same file.
     */
    public void startDownload() {
        String md5 = CryptUtil.md5Hash(url);
        downloadPath = FileAccessor.File_Down + "/" + md5 + "." + fileType;
        task = HttpDownloadTask.execute(downloadListener, url, downloadPath);
    }

    public SiteFileDownItem(String fileType, String name, String img, String url) {
        this.fileType = fileType;
        this.name = name;
        this.img = img;
        this.url = url;
    }

    HttpDownloadTaskInner task = null;
}
