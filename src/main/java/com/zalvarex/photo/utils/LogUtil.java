package com.zalvarex.photo.utils;

import android.util.Log;

public class LogUtil {

	static final String Tag_Prefix = "zalvarex.";
	static final String Default_Tag = "zalvarex";

	public static String getLogUtilsTag(Class<?> cls) {
		return Tag_Prefix + cls.getSimpleName();
	}

	public static void d(String msg) {
		d(Default_Tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
