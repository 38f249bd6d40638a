/*
 * Builds a process-wide static index of device images from MediaStore for a picker: an all-images
 * folder, one ImageFolder per parent directory, and a map from path to MIME type. getImages scans
 * on a background thread while holding the class lock, then signals the handler with message 272.
 * The folder getters hold the new data only after that signal. The folder list is sorted by
 * getCount, largest first. currentFolder starts as the all-images folder, and viewImage records
 * where a chosen path sits in it, which getViewIndex reads back.
 */
package com.zalvarex.photo.img.imagepicker;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.img.bean.ImageFolder;
import com.zalvarex.photo.utils.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class LocalImageFS {

    static int totalCount = 0;
    static ImageFolder imageFolderAll = new ImageFolder();

    private static ImageFolder currentFolder = imageFolderAll;
    private static int viewIndex = 0;

    /**
     * Filled by each scan but never cleared by it, so paths from earlier scans keep their MIME
     * type. Unknown paths read as an empty string.
     */
    static HashMap<String, String> fileContentTypeMap = new HashMap<String, String>();

    public static String getContentType(String path){
        if(!fileContentTypeMap.containsKey(path))
            return "";
        return fileContentTypeMap.get(path);
    }

    public static ImageFolder getCurrentFolder() {
        return currentFolder;
    }

    public static void setCurrentFolder(ImageFolder currentFolder) {
        LocalImageFS.currentFolder = currentFolder;
    }
    /**
     * Holds the all-images folder followed by one folder per directory until it is sorted.
     * folderMap finds a directory's folder by its absolute path.
     */
    private static List<ImageFolder> mImageFolders = new ArrayList<>();
    static HashMap<String, ImageFolder> folderMap = new HashMap<String, ImageFolder>();

    public static List<ImageFolder> getImageFolders(){
        return mImageFolders;
    }

    public static ImageFolder getImageFolderAll(){
        return imageFolderAll;
    }

    static boolean loaded = false;
    /**
     * If external storage is not mounted, message 272 is sent at once and the previous index is
     * kept. Otherwise the scan replaces the folders, currentFolder and viewIndex, so references
     * taken before it still point to the old objects.
     */
    public static void getImages(final Handler mhandler) {

        if(loaded && mhandler != null ) {
        }

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            mhandler.sendEmptyMessage(272);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (LocalImageFS.class) {
                // Scans run one at a time. Each scan resets the state before it starts.
                mImageFolders.clear();
                folderMap.clear();
                imageFolderAll = new ImageFolder();

                currentFolder = imageFolderAll;
                totalCount = 0;
                viewIndex = 0;

                imageFolderAll.setName("所有图片");
                mImageFolders.add(imageFolderAll);
                String firstImage = null;
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = MainApp.getInstance().getContentResolver();

                // Matches five MIME types and orders rows by DATE_ADDED, newest first.
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/jpg", "image/png", "image/gif", "image/bmp"},
                        MediaStore.Images.Media.DATE_ADDED+ " DESC");
                ArrayList<String> pathList = new ArrayList<String>();
                int _index = 0;
                // The cap counts cursor rows, not kept images. With a cap of 3 and rows whose
                // paths are null, /a and /b, only /a and /b are kept. Rows whose file no longer
                // exists are dropped as well.
                while (mCursor.moveToNext() && _index < ServerConfig.Max_Show_Local_Images) {
                    _index ++;
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    String contentType = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                    if (path == null) continue;
                    File f = new File(path);
                    if(f.exists()) {
                        pathList.add(path);
                        fileContentTypeMap.put(path, contentType);
                        imageFolderAll.addImage(path);
                    }
                }
                mCursor.close();

                // The second pass groups the kept paths by parent directory. A path with no parent
                // goes only to the all-images folder.
                int len = pathList.size();
                for(int i=0; i < len; i++) {
                    String path = pathList.get(i);
                    if (firstImage == null) {
                        firstImage = path;
                    }

                    File f = new File(path);
                    File filefolder = f.getParentFile();
                    if (filefolder == null) {
                        continue;
                    }

                    String dirPath = filefolder.getAbsolutePath();

                    if (folderMap.containsKey(dirPath)) {
                        ImageFolder imagefolder = folderMap.get(dirPath);
                        imagefolder.addImage(path);
                    } else { //若dirPath目录未被扫描过
                        ImageFolder imagefolder = new ImageFolder();
                        imagefolder.addImage(path);
                        imagefolder.setName(PathUtil.getFileName(dirPath));
                        folderMap.put(dirPath, imagefolder);
                        mImageFolders.add(imagefolder);
                    }
                }

                sortFolderByCount();

                loaded = true;
                if(mhandler != null) {
                    mhandler.sendEmptyMessage(272);
                }
                }
            }
        }).start();
    }

    /**
     * Collections.sort is stable, so folders with equal counts keep their insertion order.
     */
    private static void sortFolderByCount(){
        ComparatorImageFolder comparator = new ComparatorImageFolder();
        Collections.sort(mImageFolders, comparator);
    }

    /**
     * Orders by count, descending. It returns -1 when folder0 has more images, 1 when it has fewer
     * and 0 on a tie, and it treats a null folder as having 0.
     */
    public static class ComparatorImageFolder implements Comparator<ImageFolder> {
        @Override
        public int compare(ImageFolder folder0, ImageFolder folder1) {
            int iret = 0;
            int cnt0 = 0, cnt1 = 0;
            if(folder0 != null){
                cnt0 = folder0.getCount();
            }
            if(folder1 != null){
                cnt1 = folder1.getCount();
            }
            iret = cnt0 - cnt1;
            if(iret == 0){
                iret = 0;
            }
            else if(iret > 0){
                iret = -1;
            }
            else{
                iret = 1;
            }
            return iret;
        }
    }

    /**
     * Looks up path with equals in currentFolder and stores its position as viewIndex. When path
     * is absent or currentFolder is null, both the stored index and the return value are 0, the
     * same as a match at the first position.
     */
    public static int viewImage(String path){
        int idx = 0;
        setViewIndex(idx);

        if(currentFolder != null){
            ArrayList<String> imgs = currentFolder.getImgs();
            int siz = imgs.size();
            for(int i=0; i<siz; i++){
                String img = imgs.get(i);
                if(img.equals(path)){
                    setViewIndex(i);
                    idx = i;
                    break;
                }
            }
        }
        return idx;
    }

    public static int getViewIndex() {
        return viewIndex;
    }

    public static void setViewIndex(int viewIndex) {
        LocalImageFS.viewIndex = viewIndex;
    }
}
