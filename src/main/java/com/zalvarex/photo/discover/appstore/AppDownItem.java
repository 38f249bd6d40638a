/*
 * Represents one APK download and its progress. startDownload derives the target path and runs an
 * HttpDownloadTask. That task's callbacks update the byte counts and the finished flag and pass
 * each event on, with this item, to the listener set by setListener. The adapter sets that
 * listener together with the row's view holder so progress can redraw the row. pause alternates
 * between pausing and resuming the running task.
 */
package com.zalvarex.photo.discover.appstore;

import com.zalvarex.photo.file.FileAccessor;
import com.zalvarex.photo.http.HttpDownloadTask;
import com.zalvarex.photo.http.HttpDownloadTaskInner;
import com.zalvarex.photo.utils.CryptUtil;

public class AppDownItem {

    String name = "";
    String img = "";
    String url = "";
    boolean finished = false;
    String id = "";
    /**
     * Downloaded and total byte counts, taken from the first two progress values. Both stay 0
     * until the first progress update.
     */
    private int downBytes = 0;
    private int totalBytes = 0;

    boolean paused = false;

    public AppDownItem(String id, String name, String img, String url) {
        this.id = id;
        this.name = name;
        this.img = img;
        this.url = url;
    }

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

    public String getId() {
        return id;
    }

    public int getDownBytes() {
        return downBytes;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    /**
     * Does nothing before startDownload has created the task. Otherwise each call toggles, so a
     * first call pauses and a second resumes.
     */
    public void pause(){
        if(task != null){
            if(paused){
                task.resume();
                paused = false;
            }else{
                task.pause();
                paused = true;
            }
        }
    }

    public AppDownItemViewHolder getViewHolder() {
        return viewHolder;
    }

    public interface  DownloadListener{
        void onPreExecute(AppDownItem item);
        void onProgressUpdate(AppDownItem item, Integer... obj);
        void onPostExecute(AppDownItem item);
    }

    /**
     * Replaced on every call. The adapter calls this each time a row is bound, so updates go to
     * the holder that was bound most recently.
     */
    public void setListener(DownloadListener listener, AppDownItemViewHolder viewHolder) {
        this.listener = listener;
        this.viewHolder = viewHolder;
    }

    HttpDownloadTaskInner.DownloadListener downloadListener = new HttpDownloadTaskInner.DownloadListener() {
        @Override
        public void onPreExecute() {
            if (listener != null) {
                listener.onPreExecute(AppDownItem.this);
            }
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            // Progress is read as [downloaded, total]. A shorter array leaves the counts unchanged
            // but is still forwarded.
            if (progress.length >= 2) {
                downBytes = progress[0];
                totalBytes = progress[1];
            }
            if (listener != null) {
                listener.onProgressUpdate(AppDownItem.this, progress);
            }
        }

        @Override
        public void onPostExecute() {
            // The flag is set before the listener runs, so the listener already sees isFinished()
            // as true.
            finished = true;
            if (listener != null) {
                listener.onPostExecute(AppDownItem.this);
            }
        }
    };

    AppDownItemViewHolder viewHolder = null;
    private DownloadListener listener = null;

    /**
     * Empty until startDownload runs; the list reads it to find the file to install.
     */
    String downloadPath = "";

    public String getDownloadPath() {
        return downloadPath;
    }

    public void startDownload() {
        // The file name comes from the url through CryptUtil.md5Hash, so the same url always maps
        // to the same .apk file under FileAccessor.Apk_File.
        String md5 = CryptUtil.md5Hash(url);
        downloadPath = FileAccessor.Apk_File + "/" + md5 + ".apk";

        task = HttpDownloadTask.execute(downloadListener, this.url, this.downloadPath);
    }

    HttpDownloadTaskInner task = null;
}
