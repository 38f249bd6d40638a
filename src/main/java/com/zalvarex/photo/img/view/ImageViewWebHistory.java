package com.zalvarex.photo.img.view;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The web images the browser handed to ImageViewWebActivity in this process, each with the url and
 * title of the page it was found on. Oldest first; adding an image again moves it to the end.
 */
public class ImageViewWebHistory {

	private static final ArrayList<String> imgs = new ArrayList<String>();
	private static final HashMap<String, String> urls = new HashMap<String, String>();
	private static final HashMap<String, String> titles = new HashMap<String, String>();

	/**
	 * Keeps img (an image url) with the page url and title it came from.
	 */
	public static synchronized void add(String img, String url, String title) {
		if (img == null) {
			return;
		}
		imgs.remove(img);
		imgs.add(img);
		urls.put(img, url);
		titles.put(img, title);
	}

	/**
	 * A copy of the image list, oldest first.
	 */
	public static synchronized ArrayList<String> getImgs() {
		return new ArrayList<String>(imgs);
	}

	/**
	 * The url of the page img was found on, or "" for an unknown image.
	 */
	public static synchronized String getUrl(String img) {
		String url = urls.get(img);
		return url == null ? "" : url;
	}

	/**
	 * The title of the page img was found on, or "" for an unknown image.
	 */
	public static synchronized String getTitle(String img) {
		String title = titles.get(img);
		return title == null ? "" : title;
	}
}
