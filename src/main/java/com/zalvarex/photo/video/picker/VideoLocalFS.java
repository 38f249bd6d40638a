/*
 * Scans the media store for video files on a background thread and keeps the result in static
 * state: an all-videos folder, one folder per parent directory, a path-to-MIME-type map, and a
 * current folder with a view index. getImages runs the scan and signals completion by sending
 * message 272 to the given handler, after which the folders and content types are ready to read.
 * viewImage then finds a path in the folder chosen by setCurrentFolder.
 */
package com.zalvarex.photo.video.picker;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.utils.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class VideoLocalFS {
	
	
	static int totalCount = 0;
	static VideoFolder imageFolderAll = new VideoFolder();
	
	
	private static VideoFolder currentFolder = imageFolderAll;									// 当前文件夹
	private static int viewIndex = 0;
	private static List<VideoFolder> mImageFolders = new ArrayList<VideoFolder>();
	static HashMap<String, VideoFolder> folderMap = new HashMap<String, VideoFolder>();
	static boolean loaded = false;
	/**
	 * Entries persist across scans; a path that is seen again simply has its MIME type
	 * overwritten.
	 */
	static HashMap<String,String> fileContentTypeMap = new HashMap<String,String>();
	
	public static VideoFolder getCurrentFolder() {
		return currentFolder;
	}
 
	 
	public static void setCurrentFolder(VideoFolder currentFolder) {
		VideoLocalFS.currentFolder = currentFolder;
	}
 
	public static List<VideoFolder> getImageFolders() {
		return mImageFolders;
	}
 
	public static VideoFolder getImageFolderAll() {
		return imageFolderAll;
	}
 
	public static String getContentType(String path) {
		
		if( !fileContentTypeMap.containsKey(path) ){
			return "";
		}
		
		return fileContentTypeMap.get(path);
		
	}
	
	public static void getImages(final Handler mhandler) {
		
		if(loaded){
			if ( mhandler != null){
			}
		}
		
		// 判断是否有SD卡
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Without mounted external storage no scan runs, but the handler still gets 272 so its
			// wait ends. The previous folders are left as they were.
			if (mhandler != null) {
				mhandler.sendEmptyMessage(272);
			}
			return;
		}
		
		new Thread(new Runnable(){
			public void run() {
				synchronized (VideoLocalFS.class) {
				// Scans run one at a time. Each scan resets the state before it starts, so until message
				// 272 arrives readers see only an empty all-videos folder.
				mImageFolders.clear();
				folderMap.clear();

				// A fresh all-videos folder is created rather than emptied, and currentFolder is
				// pointed back at it. As a result, a folder a caller selected before the scan is
				// no longer current.
				imageFolderAll = new VideoFolder();
				currentFolder  = imageFolderAll;

				totalCount = 0;
				viewIndex = 0;

				imageFolderAll.setName("所有视频");
				mImageFolders.add(imageFolderAll);
				
				String firstImage = null;
				// 查询video URI
				                                               
				Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver =  MainApp.getInstance().getContentResolver();
    	        // The fourteen MIME-type placeholders match the fourteen strings below one for
    	        // one, so adding a type needs both a clause and a string. Ordering by DATE_ADDED
    	        // descending puts the newest files first.
    	        Cursor mCursor = mContentResolver.query(mImageUri, null,
    	        	MediaStore.Video.Media.MIME_TYPE + "=? or "
    	        	+ MediaStore.Video.Media.MIME_TYPE + "=? or "
    	        	+ MediaStore.Video.Media.MIME_TYPE + "=? or "
    	        	+ MediaStore.Video.Media.MIME_TYPE + "=? or "
    	        	+ MediaStore.Video.Media.MIME_TYPE + "=? or "
    	        	+ MediaStore.Video.Media.MIME_TYPE + "=? or "
    	        	+ MediaStore.Video.Media.MIME_TYPE + "=? or "
    	        	+ MediaStore.Video.Media.MIME_TYPE + "=? or "
    	        	+ MediaStore.Video.Media.MIME_TYPE + "=? or "
    	        	+ MediaStore.Video.Media.MIME_TYPE + "=? or "
    	        	+ MediaStore.Video.Media.MIME_TYPE + "=? or "
    	        	+ MediaStore.Video.Media.MIME_TYPE + "=? or "
    	        	+ MediaStore.Video.Media.MIME_TYPE + "=? or "
    	        	+ MediaStore.Video.Media.MIME_TYPE + "=?"
    	        	    	        	
    	        	, 
    	          new String[] { 
    	        	"video/x-ms-asf" ,
    	        	"video/x-msvideo" ,    	        	
    	        	"video/x-dv" ,    	        	
    	        	"video/x-matroska" ,  
    	        	"video/x-flv" ,    	       
    	        	"video/mpeg4" , 
    	        	"video/x-mpeg" ,      	       
    	        	"video/x-m4v" ,    	       
    	        	"video/vnd.mpegurl" ,     
    	        	"video/mp4" ,  
    	        	"video/quicktime" ,    
    	        	"video/mpeg" , 
    	        	"video/3gpp" , 
    	           "video/ogg" 
    	           },
    	          MediaStore.Video.Media.DATE_ADDED+" DESC"
    	        );
    	        
    	        String path ="";
    	        
    	        ArrayList<String> pathList = new ArrayList<String>();
    	      
    	        // The cap counts cursor rows, not kept files. With a cap of 100, rows with a null
    	        // path or a missing file still use up places among the first 100.
    	        for(int i=0;mCursor.moveToNext();i++){
    	        	
    	        	if( i >= ServerConfig.Max_Show_Local_Images ){     // 本地最多显示ServerConfig.Max_Show_Local_Images个视频
    	        		break;
    	        	}
    	        	
    	        	path = mCursor.getString(mCursor .getColumnIndex(MediaStore.Video.Media.DATA));
    	        	
    	        	String contentType = mCursor.getString(mCursor .getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
    	        	
    	        	if (path == null) continue;
    	        	
    	        	File f = new File( path );
    	        	// Only paths whose file currently exists are kept, so media-store rows for
    	        	// deleted files are dropped.
    	        	if( f.exists() ){
    	        		
    	        		pathList.add(path);
	        			fileContentTypeMap.put(path, contentType);
	        			// all文件夹中有此路径
	        			imageFolderAll.addImage(path);
    	        	}	
    	        	
    	        	
    	        }
    	        
    	        mCursor.close();
    	        
    	        // This second pass groups the kept paths by the absolute path of their parent
    	        // directory. The first time a directory is seen, it creates a folder named through
    	        // PathUtil.getFileName.
    	        for(int i=0, len = pathList.size() ;i<len;i++){
    	        	
    	        	path = pathList.get(i);
    	        	
    	        	if(firstImage == null){
    	        		firstImage =path;
    	        	}
					
    	        	File parentFile = new File(path).getParentFile();
    	        	// A path with no parent directory stays in the all-videos folder but joins no
    	        	// directory folder.
    	        	if (parentFile == null) {
    	        		continue;
    	        	}
    	        	String dirPath = parentFile.getAbsolutePath();
    	        	
    	        	VideoFolder folder = null;
    	        	
    	        	if(folderMap.containsKey(dirPath)){
    	        		folder = folderMap.get(dirPath);
    	        		folder.addImage(path);
    	        	}else{
    	        		folder = new VideoFolder();
    	        		folder.addImage( path );
                        folder.setName(PathUtil.getFileName(dirPath));
    	        		folderMap.put(dirPath,folder);
    	        		mImageFolders.add(folder);
    	        	}
    	        	
    	        	              	
    	        }
    	        
				// Collections.sort is stable, so folders with equal counts keep the order they
				// were added in, and the all-videos folder stays first among its equals.
				sortFolderByCount();
				loaded = true;
				if (mhandler != null) {
					mhandler.sendEmptyMessage(272);
				}
				
				
				}
			}
		}).start();	
		
	}
	
 

	/**
	 * Orders folders by descending count, treating a null folder as count 0. For example, counts 5
	 * and 3 give a difference of 2 and return -1, so the folder with 5 sorts first.
	 */
	static public class ComparatorImageFolder implements Comparator<VideoFolder> {
		public int compare(VideoFolder d0, VideoFolder d1) {

			int cnt0 = 0;
			int cnt1 = 0;

			if (d0 != null) {
				cnt0 = d0.getCount();
			}

			if (d1 != null) {
				cnt1 = d1.getCount();
			}

			int vnt = cnt0 - cnt1;
			if (vnt == 0)
				return 0;
			else if (vnt > 0)
				return -1;
			else
				return 1;

		}
	}

	private static void sortFolderByCount() {
		ComparatorImageFolder comparator = new ComparatorImageFolder();
		Collections.sort(mImageFolders, comparator);
	}

	/**
	 * 在当前文件夹中查找路径并设为查看index
	 */
	 
	public static int viewImage(String path) {

		// The index is reset first, so a path that is not found, or a null current folder, leaves
		// view index 0 and returns 0. That is the same result as a match at position 0.
		setViewIndex(0);

		int idx = 0;
		if ( currentFolder != null) {
			ArrayList<String> imgs = currentFolder.getImgs();
			int siz = imgs.size();
			for (int i = 0; i < siz; i++) {
				String img = imgs.get(i);
				if (img.equals(path)) {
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
		VideoLocalFS.viewIndex = viewIndex;
	}

}
