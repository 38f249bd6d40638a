package com.zalvarex.photo.browser.database;

/**
 * One visited page of the browsing history: its url, title (never null; "" when the history keeps
 * none) and the time of the last visit in milliseconds.
 */
public class HistoryItem {

	private String url = "";
	private String title = "";
	private long date = 0;

	public HistoryItem(String url, String title, long date) {
		this.url = url == null ? "" : url;
		this.title = title == null ? "" : title;
		this.date = date;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public long getDate() {
		return date;
	}
}
