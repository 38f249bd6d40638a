package com.zalvarex.photo.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Uploads the content of a stream like HttpFileUploadTask (field "file", multipart) and closes the
 * stream afterwards. The reply body goes to the listener on the UI thread, or the "/error/network"
 * reply when the upload fails.
 */
public class HttpUploadTask {

	public static void execute(final OnTaskCompleted listener, final List<NameValuePair> params,
			final InputStream stream, final String url) {
		HttpPostTask.EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String result;
				try {
					result = HttpFileUploadTask.upload(url, params, "upload", "application/octet-stream", stream, -1,
							null);
				} catch (Exception e) {
					e.printStackTrace();
					result = HttpPostTask.NETWORK_ERROR;
				} finally {
					try {
						if (stream != null) {
							stream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				HttpPostTask.deliver(listener, result);
			}
		});
	}
}
