package com.zalvarex.photo.file;

import android.content.Context;
import android.os.Environment;

import com.zalvarex.photo.MainApp;

import java.io.File;

/**
 * The app's directories on external storage: the app's own external files directory, or
 * zalvarex/ at the storage root when that is unavailable. They are created when the app starts.
 */
public class FileAccessor {

	private static String APP_ROOT;

	/** Downloaded apk files. */
	public static String Apk_File;
	/** Pictures received in chat. */
	public static String Chat_Image_DIR;
	/** Recorded and received voice messages. */
	private static String Voice_DIR;
	/** Files downloaded from sites. */
	public static String File_Down;
	/** Downloaded videos. */
	public static String Video_Download;
	/** Pictures picked or taken for the profile. */
	public static String IMESSAGE_IMAGE;

	static {
		init();
	}

	/** Places the directories under the running app's storage (MainApp.onCreate calls it again). */
	public static void init() {
		APP_ROOT = getRoot();
		Apk_File = APP_ROOT + "/apk";
		Chat_Image_DIR = APP_ROOT + "/chat/image";
		Voice_DIR = APP_ROOT + "/chat/voice";
		File_Down = APP_ROOT + "/download";
		Video_Download = APP_ROOT + "/video";
		IMESSAGE_IMAGE = APP_ROOT + "/image";
		if (isExternalStorageMounted()) {
			String[] dirs = { Apk_File, Chat_Image_DIR, Voice_DIR, File_Down, Video_Download, IMESSAGE_IMAGE };
			for (String d : dirs) {
				File f = new File(d);
				if (!f.exists()) {
					f.mkdirs();
				}
			}
		}
	}

	private static String getRoot() {
		Context ctx = MainApp.getContext();
		if (ctx != null) {
			File f = ctx.getExternalFilesDir(null);
			if (f != null) {
				return f.getAbsolutePath();
			}
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/zalvarex";
	}

	private static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The directory for voice recordings, created if needed; null when there is no external
	 * storage or it cannot be created.
	 */
	public static String getVoicePathName() {
		if (!isExternalStorageMounted()) {
			return null;
		}
		File dir = new File(Voice_DIR);
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return dir.getAbsolutePath();
	}
}
