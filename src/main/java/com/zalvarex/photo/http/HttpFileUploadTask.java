package com.zalvarex.photo.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.List;

/**
 * Uploads a file as multipart/form-data off the UI thread: the params as plain form fields, the
 * file in the field "file" under its own name. The reply body goes to the listener on the UI
 * thread, or the "/error/network" reply when the upload fails.
 *
 * HttpUploadTask and HttpBytesUploadTask send the same request shape through upload().
 */
public class HttpFileUploadTask {

	static final String FILE_FIELD = "file";

	/** Receives each chunk written: its length and the total length of the content. */
	interface ProgressSink {
		void onBytes(int len, int total);
	}

	public static void execute(final OnTaskCompleted listener, final List<NameValuePair> params, final File file,
			final String url) {
		HttpPostTask.EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String result;
				try {
					InputStream in = new FileInputStream(file);
					try {
						result = upload(url, params, file.getName(), guessMime(file.getName()), in, file.length(), null);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					result = HttpPostTask.NETWORK_ERROR;
				}
				HttpPostTask.deliver(listener, result);
			}
		});
	}

	static String guessMime(String fileName) {
		String mime = null;
		if (fileName != null) {
			mime = URLConnection.guessContentTypeFromName(fileName);
		}
		return mime == null ? "application/octet-stream" : mime;
	}

	/**
	 * Posts params and content as one multipart body and returns the reply text. A negative length
	 * streams the content in chunks.
	 */
	static String upload(String url, List<NameValuePair> params, String fileName, String mime, InputStream in,
			long length, ProgressSink progress) throws IOException {
		String boundary = "----PhotoFormBoundary" + Long.toHexString(System.nanoTime());

		ByteArrayOutputStream headBuf = new ByteArrayOutputStream();
		if (params != null) {
			for (NameValuePair p : params) {
				if (p == null || p.getName() == null) {
					continue;
				}
				String value = p.getValue() == null ? "" : p.getValue();
				headBuf.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
				headBuf.write(("Content-Disposition: form-data; name=\"" + quote(p.getName()) + "\"\r\n\r\n")
						.getBytes("UTF-8"));
				headBuf.write(value.getBytes("UTF-8"));
				headBuf.write("\r\n".getBytes("UTF-8"));
			}
		}
		headBuf.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
		headBuf.write(("Content-Disposition: form-data; name=\"" + FILE_FIELD + "\"; filename=\"" + quote(fileName)
				+ "\"\r\n").getBytes("UTF-8"));
		headBuf.write(("Content-Type: " + mime + "\r\n\r\n").getBytes("UTF-8"));
		byte[] head = headBuf.toByteArray();
		byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");

		HttpURLConnection conn = HttpPostTask.open(url);
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			if (length >= 0) {
				conn.setFixedLengthStreamingMode(head.length + length + tail.length);
			} else {
				conn.setChunkedStreamingMode(8192);
			}
			OutputStream out = conn.getOutputStream();
			out.write(head);
			int total = length >= 0 ? (int) Math.min(length, Integer.MAX_VALUE) : -1;
			byte[] b = new byte[16 * 1024];
			int n;
			while ((n = in.read(b)) != -1) {
				out.write(b, 0, n);
				if (progress != null) {
					progress.onBytes(n, total);
				}
			}
			out.write(tail);
			out.flush();
			out.close();
			return HttpPostTask.readReply(conn);
		} finally {
			conn.disconnect();
		}
	}

	private static String quote(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("\"", "%22").replace("\r", " ").replace("\n", " ");
	}
}
