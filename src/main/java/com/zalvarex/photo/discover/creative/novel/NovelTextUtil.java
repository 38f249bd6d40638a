/*
 * Returns the chapter text exactly as given, including null, for setting on the detail text view.
 */
package com.zalvarex.photo.discover.creative.novel;

public class NovelTextUtil {

	public static String formatText(String textStr) {
		String str = textStr;
		return str;
	}

}
