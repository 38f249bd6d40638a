/*
 * Models one download: its name, cover image and URL, the local file it is saved to, its status
 * and byte counts, and the task that fetches it. startDownload derives the file name and starts an
 * HTTP download task. That task reports through an inner listener, which updates the byte counts
 * and, on completion, stores the content type, marks the item downloaded, adds images and videos
 * to the media store and updates the database row. Each event is then passed to the listener the
 * list adapter installs, and pause toggles the task between paused and resumed.
 */
package com.zalvarex.photo.file.down;

import android.content.ContentValues;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.file.FileAccessor;
import com.zalvarex.photo.http.HttpDownloadTask;
import com.zalvarex.photo.http.HttpDownloadTaskInner;
import com.zalvarex.photo.utils.CryptUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.io.File;

public class FileDownItem
{

    String name = "";
    String img = "";
    String url = "";
    private String contentType = "";
    /**
     * Holds a FileDownDb status value; the initial 0 equals Status_Downloading.
     */
    int status = 0;
    private int downBytes = 0;
    private int totalBytes = 0;

    /**
     * Decides whether the next pause() call sends pause or resume to the task.
     */
    boolean paused = false;

    /**
     * The outer listener field is read at each callback, so a row bound after the download started
     * still receives its updates.
     */
    HttpDownloadTaskInner.DownloadListener downloadListener = new HttpDownloadTaskInner.DownloadListener() {

        @Override
        public void onPreExecute() {
            if(listener != null){
                listener.onPreExecute(FileDownItem.this);
            }
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            // Only arrays of at least two values are used: received bytes first, then the total,
            // e.g. {512000, 2048000} is a quarter done.
            if(progress.length >= 2){
                downBytes = progress[0];
                totalBytes = progress[1];
            }
            if(listener != null){
                listener.onProgressUpdate(FileDownItem.this, progress);
            }
        }

        @Override
        public void onPostExecute() {
            // The content type is stored on the item before updateFileDown so the row receives it.
            String contentType = task.getContentType();
            ToastUtil.showMessage("下载完成:" + contentType);
            setContentType(contentType);
            // Status must be set before updateFileDown copies it into the row; the list click
            // handler then opens the file instead of pausing it.
            status = FileDownDb.Status_Downloaded;

            addVideoToGallery(getName(), downloadPath, task.getContentType());
            // The database is null when no user is signed in; then only the in-memory item
            // changes.
            FileDownDb db = FileDownDb.getInstance(MainApp.getContext());
            if(db != null){
                db.updateFileDown(FileDownItem.this);
            }

            if(listener != null){
                listener.onPostExecute(FileDownItem.this);
            }
        }
    };


    public FileDownItem(String name, String img, String url){
        this.name = name;
        this.img = img;
        this.url = url;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getStatus() {
        return status;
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
     * Does nothing before startDownload has made a task; otherwise each call flips between pause
     * and resume.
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

    /**
     * Implemented by the list adapter to redraw rows and show messages; each method receives the
     * item that changed.
     */
    public static interface DownloadListener{
        void onPreExecute(FileDownItem item);
        public void onProgressUpdate(FileDownItem item, Integer... progress);
        public void onPostExecute(FileDownItem item);
    }

    /**
     * Chooses the branch by substring of the content type, e.g. video/mp4 goes to the video table;
     * an empty type or one with neither video nor image adds nothing.
     */
    private static void addVideoToGallery(String title, String filePath, String contentType) {
        if(StringUtils.isEmpty(contentType)){
            return;
        }
        // Since Android 10 MediaStore refuses a file path (_data) in an insert: the media scanner
        // adds the downloaded file there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            if((contentType.contains("video") || contentType.contains("image")) && new File(filePath).exists()){
                MediaScannerConnection.scanFile(MainApp.getContext(), new String[]{filePath}, new String[]{contentType}, null);
            }
            return;
        }
        if(contentType.contains("video")){
            File videoFile = new File(filePath);
            if (videoFile == null || !videoFile.exists()) {
                return;
            }

            // The zero defaults remain when duration or size cannot be read; any read or parse
            // failure is swallowed so the insert still runs.
            long timeInMillisec = 0;
            int videoWidth = 0,videoHeight = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(MainApp.getContext(), Uri.fromFile(videoFile));
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                timeInMillisec = Long.parseLong( time );
                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                videoWidth = Integer.parseInt(width);
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                videoHeight = Integer.parseInt(height);
            }catch (Exception ex){
            }finally {
                // release runs in finally so the retriever is freed even when reading metadata
                // fails; its own exceptions are ignored.
                try { retriever.release(); } catch (Exception ex) {}
            }

            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Video.Media.MIME_TYPE, contentType);
            values.put(MediaStore.Video.Media.TITLE, title);
            values.put(MediaStore.Video.Media.DURATION, timeInMillisec);
            values.put(MediaStore.Video.Media.WIDTH, videoWidth);
            values.put(MediaStore.Video.Media.HEIGHT, videoHeight);
            // Written as width x height, e.g. 1920x1080, or 0x0 when the metadata could not be
            // read.
            values.put(MediaStore.Video.Media.RESOLUTION, "" + videoWidth + "x" + videoHeight);
            values.put(MediaStore.Video.Media.DATA, filePath);//视频路径
            MainApp.getContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }else if(contentType.contains("image")){
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, contentType);
            values.put(MediaStore.Images.Media.DATA, filePath);//图片路径
           MainApp.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

    }

    /**
     * Row currently showing this item, or null when none does; the adapter sets it together with
     * the listener.
     */
    FileDownItemViewHolder viewHolder = null;

    public FileDownItemViewHolder getViewHolder() {
        return viewHolder;
    }

    private DownloadListener listener = null;
    public void setListener(DownloadListener listener, FileDownItemViewHolder viewHolder) {
        this.listener = listener;
        this.viewHolder = viewHolder;
    }
    String downloadPath = "";

    public String getDownloadPath() {
        return downloadPath;
    }

    /**
     * Keeps only the last path segment, e.g. a/b/clip.mp4 becomes clip.mp4, and uses the fallback
     * when that is empty, . or .., so the file is a direct child of the download folder.
     */
    private static String toFileName(String n, String fallback) {
        String fileName = (n == null) ? "" : new File(n).getName();
        if (fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) {
            return fallback;
        }
        return fileName;
    }

    HttpDownloadTaskInner task = null;
    public void startDownload() {
        // The MD5 of the URL serves as file name when the shortened name is unusable, so the name
        // is still the same for the same URL.
        String md5 =  CryptUtil.md5Hash(url);
        String n = toFileName(StringUtils.shortfy(name), md5);
        downloadPath = FileAccessor.Video_Download +"/" + n;
        // downloadPath is set before the task starts so completion and the database row see it;
        // the task is kept so pause can reach it.
        task = HttpDownloadTask.execute(downloadListener, url, downloadPath);
    }
}
