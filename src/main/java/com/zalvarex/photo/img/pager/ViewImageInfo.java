package com.zalvarex.photo.img.pager;

/**
 * One image of a viewer's list: its position in the list, a title and its url (or local path).
 */
public class ViewImageInfo {

	private int index = 0;
	private String title = "";
	private String url = "";

	public ViewImageInfo(int index, String title, String url) {
		this.index = index;
		this.title = title;
		this.url = url;
	}

	public int getIndex() {
		return index;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
