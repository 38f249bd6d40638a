package com.zalvarex.photo.group.models;

import android.os.Environment;

import com.zalvarex.photo.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton created on first getInstance. That method has no locking, so it should be called from
 * one thread.
 */
public class FilesManager {
	private static FilesManager mInstance = null;

	File exterFile = null;
	List<File> imageFileList = new ArrayList<File>();
	
	protected FilesManager() {
		String state = Environment.getExternalStorageState();

		// These branches take no action. The scan below runs whatever the storage state is.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need
			// to know is we can neither read nor write
		}
		exterFile = Environment.getExternalStorageDirectory();
		File root = Environment.getExternalStorageDirectory();
		// Lists only the top level of the directory. Null from an unreadable directory leaves
		// imageFileList empty.
		File[] files = root.listFiles();
		if (files == null) {
			return;
		}
		
		for (File f : files) {
			String fn = f.getName();
			boolean isImage = FileUtil.isImage(fn);
			if (isImage) {
				imageFileList.add(f);
			}
		}
	}

	/**
	 * Lists the directory again on each call, without the image filter, and may return null.
	 */
	public File[] getFileList() {
		File root = Environment.getExternalStorageDirectory();
		File[] files = root.listFiles();
		return files;
	}

	public static FilesManager getInstance() {
		if (mInstance == null) {
			mInstance = new FilesManager();
		}
		return mInstance;
	}
}
