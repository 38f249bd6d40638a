package com.zalvarex.photo.http;

import java.net.HttpURLConnection;

/**
 * GETs a URL off the UI thread and hands the reply body to the listener on the UI thread, or the
 * "/error/network" reply when the server cannot be reached.
 */
public class HttpGetTask {

	public static void execute(final OnTaskCompleted listener, final String url) {
		HttpPostTask.EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String result;
				try {
					HttpURLConnection conn = HttpPostTask.open(url);
					try {
						conn.setRequestMethod("GET");
						result = HttpPostTask.readReply(conn);
					} finally {
						conn.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
					result = HttpPostTask.NETWORK_ERROR;
				}
				HttpPostTask.deliver(listener, result);
			}
		});
	}
}
