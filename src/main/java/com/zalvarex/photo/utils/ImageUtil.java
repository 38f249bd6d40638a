package com.zalvarex.photo.utils;

import java.util.ArrayList;
import java.util.List;

public class ImageUtil {

	/**
	 * The urls to display for a list of images: an absolute local path gets "file://" in front,
	 * urls that already have a scheme are kept. A null list gives an empty one.
	 */
	public static ArrayList<String> processImageDisplayUrl(List<String> imgs) {
		ArrayList<String> out = new ArrayList<String>();
		if (imgs == null) {
			return out;
		}
		for (String img : imgs) {
			if (img != null && img.startsWith("/")) {
				out.add("file://" + img);
			} else {
				out.add(img);
			}
		}
		return out;
	}
}
