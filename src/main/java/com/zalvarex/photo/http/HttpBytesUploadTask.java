package com.zalvarex.photo.http;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;

/**
 * Uploads a byte array like HttpFileUploadTask (field "file", multipart), named "upload" with an
 * extension for the image types it recognises. All callbacks run on the UI thread:
 * onUploadeBytes(len, total) after each chunk written, where len is the size of that chunk (callers
 * add them up) and total the size of the whole array; then onTaskCompleted(reply body), or
 * onUploadError() when the upload fails.
 */
public class HttpBytesUploadTask {

	public static void execute(final OnUploadTaskHandler handler, final List<NameValuePair> params,
			final byte[] bytes, final String url) {
		HttpPostTask.EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String result = null;
				try {
					String mime = guessMime(bytes);
					result = HttpFileUploadTask.upload(url, params, "upload" + extension(mime), mime,
							new ByteArrayInputStream(bytes), bytes.length, new HttpFileUploadTask.ProgressSink() {
								@Override
								public void onBytes(final int len, final int total) {
									if (handler == null) {
										return;
									}
									HttpPostTask.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											handler.onUploadeBytes(len, total);
										}
									});
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
					result = null;
				}
				if (handler == null) {
					return;
				}
				final String reply = result;
				HttpPostTask.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (reply == null) {
							handler.onUploadError();
						} else {
							handler.onTaskCompleted(reply);
						}
					}
				});
			}
		});
	}

	private static String guessMime(byte[] bytes) {
		String mime = null;
		try {
			mime = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
		} catch (IOException e) {
			mime = null;
		}
		return mime == null ? "application/octet-stream" : mime;
	}

	private static String extension(String mime) {
		if ("image/jpeg".equals(mime)) {
			return ".jpg";
		} else if ("image/png".equals(mime)) {
			return ".png";
		} else if ("image/gif".equals(mime)) {
			return ".gif";
		} else if ("image/bmp".equals(mime)) {
			return ".bmp";
		}
		return "";
	}
}
