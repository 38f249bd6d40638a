package com.zalvarex.photo.utils;

import java.util.Locale;

public class TextUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * A byte count in B, KB, MB or GB with one decimal, e.g. 1536 gives "1.5KB".
	 */
	public static String getBytesNumberText(int bytes) {
		return FileUtil.formatFileLength(bytes);
	}

	/**
	 * A distance given in kilometres: under 1 km in metres ("350m"), otherwise in km with one
	 * decimal ("2.5km").
	 */
	public static String toDistText(double km) {
		if (km < 1) {
			return Math.round(km * 1000) + "m";
		}
		return String.format(Locale.CHINA, "%.1fkm", km);
	}
}
