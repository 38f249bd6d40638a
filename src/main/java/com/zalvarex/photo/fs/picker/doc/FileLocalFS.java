/*
 * Scans external storage for PDF, Word, RTF, Excel and PowerPoint files and groups them into
 * folders kept in static state. getImages runs the scan on a new thread under the class lock. It
 * fills an all-files folder plus one folder per parent directory, sorts the folders by file count
 * and sends message 272 to the given handler. The getters, getContentType, getDateAdded and
 * viewImage then read that state.
 */
package com.zalvarex.photo.fs.picker.doc;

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

public class FileLocalFS {

	static int totalCount = 0;
	static FileFolder imageFolderAll = new FileFolder();
	/**
	 * Reset to the newly built all-files folder on every scan, so a folder chosen earlier is
	 * dropped.
	 */
	private static FileFolder currentFolder = imageFolderAll;
	private static int viewIndex = 0;

	private static List<FileFolder> mImageFolders = new ArrayList<FileFolder>();

	static HashMap<String,FileFolder> folderMap = new HashMap<String,FileFolder>();

	static boolean loaded = false;
	static HashMap<String,String> fileContentTypeMap = new HashMap<String,String>();
	/**
	 * Both maps are keyed by absolute path and are not cleared between scans, so paths from
	 * earlier scans keep their entries.
	 */
	static HashMap<String,Long> fileDateMap = new HashMap<String,Long>();


	public static FileFolder getCurrentFolder() {
		return currentFolder;
	}

	public static void setCurrentFolder(FileFolder currentFolder) {
		FileLocalFS.currentFolder = currentFolder;
	}

	public static List<FileFolder> getImageFolders(){
		return mImageFolders;
	}

	public static FileFolder getImageFolderAll(){
		return imageFolderAll;
	}

	/**
	 * An unrecorded path yields an empty string, not null.
	 */
	public static String getContentType(String path){
		if(fileContentTypeMap.containsKey(path))
			return fileContentTypeMap.get(path);
		return "";
	}
	
	public static long getDateAdded(String path){
		if(fileDateMap.containsKey(path))
			return fileDateMap.get(path);
		// Returns 0 for a path no scan has recorded.
		return 0;
	}

	public static void getImages(final Handler mhandler)
	{
		if(loaded && mhandler != null){
		}
		// Without mounted external storage no scan runs, but the handler still gets 272, the same
		// message a finished scan sends.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			if(mhandler != null)
				mhandler.sendEmptyMessage(272);
			return;
		}
		new Thread(new Runnable()
		{
			@Override
			public void run() {
				// Scans run one at a time. Each scan resets the state before it starts. Until that
				// scan finishes, the lists hold only the empty "所有" folder.
				synchronized (FileLocalFS.class) {
				mImageFolders.clear();
				folderMap.clear();
				// A new all-files object is made each scan, so a reference taken earlier from
				// getImageFolderAll keeps pointing at the old folder.
				imageFolderAll = new FileFolder();
				currentFolder = imageFolderAll;
				totalCount = 0;
				viewIndex = 0;

				imageFolderAll.setName("所有");
				mImageFolders.add(imageFolderAll);
				String firstImage = null;
				//扫描文档
				Uri mImageUri = android.provider.MediaStore.Files.getContentUri("external");
				ContentResolver mContentResolver = MainApp.getInstance().getContentResolver();
				// Matches exact MIME types, newest first by date_added.
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						"mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=?",
						new String[] { "application/pdf","application/msword","application/rtf","application/vnd.ms-excel","application/vnd.ms-powerpoint"},
						"date_added" + " DESC" );

				ArrayList<String> pathList = new ArrayList<String>();
				int idx =0;
				// moveToNext is checked first, then idx counts every row examined, including rows
				// skipped for a null path or a missing file; with a cap of 3, rows are read while
				// idx is 0, 1 and 2, so at most three are examined.
				while (mCursor.moveToNext() && idx++ < ServerConfig.Max_Show_Local_Images) {
					//获取文件的路径
					String path = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					String contentType = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
					long dateadded = mCursor.getLong(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));//最后收到的文件的时间(文件的系统时间) 时间精度为 秒  例如：1390026619
					if(path == null) continue;
					File f = new File(path);
					// Only paths that still exist on disk are kept and recorded.
					if(f.exists()){
						pathList.add(path);
						fileContentTypeMap.put(path, contentType);
						fileDateMap.put(path, dateadded);
						imageFolderAll.addImage(path);
					}
				}
				mCursor.close();

				//扫描完成，遍历文件信息
				int len = pathList.size();
				// The second pass groups kept paths by parent directory and reuses a folder from
				// folderMap for a directory already seen, so each directory appears once in
				// mImageFolders.
				for(int i=0;i<len;i++)
				{
					String path = pathList.get(i);
					if(firstImage == null) firstImage = path;
					//获取该文件的父路径名
					File parentFile = new File(path).getParentFile();
					if (parentFile == null)
						continue;
					String dirPath = parentFile.getAbsolutePath();
					FileFolder imageFolder;

					if (folderMap.containsKey(dirPath))
					{
						imageFolder = folderMap.get(dirPath);
						imageFolder.addImage(path);

					} else
					{
						imageFolder = new FileFolder();
						imageFolder.addImage(path);

						imageFolder.setName(PathUtil.getFileName(dirPath));
						folderMap.put(dirPath, imageFolder);
						mImageFolders.add(imageFolder);
					}
				}

				// The all-files folder is in the list too and is sorted along with the others.
				sortFolderByCount();

				// loaded is set before the handler message, so the receiver already sees it true.
				loaded = true;

				if(mhandler != null)
					mhandler.sendEmptyMessage(272);
				}
			}
		}).start();

	}

	//文件夹排序,这个是用来实现文件夹图片数量排序的
	private static void sortFolderByCount(){
		ComparatorImageFolder comparator = new ComparatorImageFolder(); 
		Collections.sort(mImageFolders, comparator);
	}
	
	/**
	 * Searches the current folder for the path and stores its index as viewIndex; a miss leaves
	 * both the result and viewIndex at 0, the same as a match at index 0.
	 */
	public static int viewImage(String path){
		setViewIndex(0);
		int idx = 0;
		if(currentFolder != null){
			ArrayList<String> imgs = currentFolder.getImgs();
			int siz = imgs.size(); 
			for(int i=0;i<siz;i++){
				String img = imgs.get(i);
				if(img.equals( path )){
					setViewIndex(i);
					return i;
				}
			}
		}
		return idx;
	}

	public static int getViewIndex() {
		return viewIndex;
	}

	public static void setViewIndex(int viewIndex) {
		FileLocalFS.viewIndex = viewIndex;
	}
	
	//文件夹按文件数量排序 
	static public class ComparatorImageFolder implements Comparator<FileFolder>{
		@Override
		public int compare(FileFolder folder0, FileFolder folder1) {
			// A null folder counts as 0 files. Returning only the sign keeps larger counts first,
			// e.g. counts 5 and 2 give -1, so the 5-file folder comes ahead.
			int cnt0 = 0,cnt1=0;
			if(folder0 != null){
				cnt0 = folder0.getCount();
			}
			if(folder1 != null){
				cnt1 = folder1.getCount();
			}
			int diff = cnt0-cnt1;
			if(diff == 0){
				return 0;
			}else if(diff > 0){
				return -1; //降序
			}else{
				return 1;
			}
		}
	}

}
