package com.zalvarex.photo.http;

/**
 * Starts downloading url into the file at path and returns the running task, which can be paused
 * and resumed. The listener's callbacks run on the UI thread.
 */
public class HttpDownloadTask {

	public static HttpDownloadTaskInner execute(HttpDownloadTaskInner.DownloadListener listener, String url,
			String path) {
		HttpDownloadTaskInner task = new HttpDownloadTaskInner(listener, url, path);
		task.start();
		return task;
	}
}
