package com.zalvarex.photo.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts a form (application/x-www-form-urlencoded, UTF-8) off the UI thread and hands the reply
 * body to the listener on the UI thread. When the server cannot be reached the listener gets
 * NETWORK_ERROR, a reply whose "api" is "/error/network" and whose status is -1.
 *
 * The other http tasks of this package share its executor, its UI-thread handler and its helpers.
 */
public class HttpPostTask {

	static final String NETWORK_ERROR = "{\"api\":\"/error/network\",\"status\":-1,\"message\":\"网络错误\"}";

	static final int CONNECT_TIMEOUT = 15 * 1000;
	static final int READ_TIMEOUT = 60 * 1000;

	/** One executor for every request, upload and download of the app. */
	static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	private static Handler mainHandler = null;

	public static void execute(final OnTaskCompleted listener, final List<NameValuePair> params, final String url) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String result;
				try {
					result = post(url, params);
				} catch (Exception e) {
					e.printStackTrace();
					result = NETWORK_ERROR;
				}
				deliver(listener, result);
			}
		});
	}

	private static String post(String url, List<NameValuePair> params) throws IOException {
		byte[] body = encodeForm(params).getBytes("UTF-8");
		HttpURLConnection conn = open(url);
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.flush();
			out.close();
			return readReply(conn);
		} finally {
			conn.disconnect();
		}
	}

	static String encodeForm(List<NameValuePair> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (NameValuePair p : params) {
				if (p == null || p.getName() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				String value = p.getValue() == null ? "" : p.getValue();
				sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		return sb.toString();
	}

	static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setUseCaches(false);
		return conn;
	}

	/**
	 * The reply body as text. An error status with no body counts as a network failure.
	 */
	static String readReply(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
		if (in == null) {
			if (code >= 400) {
				throw new IOException("http status " + code);
			}
			return "";
		}
		String text;
		try {
			text = readText(in);
		} finally {
			in.close();
		}
		if (code >= 400 && text.length() == 0) {
			throw new IOException("http status " + code);
		}
		return text;
	}

	static String readText(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		return new String(buf.toByteArray(), "UTF-8");
	}

	static synchronized Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}

	static void runOnUiThread(Runnable r) {
		getMainHandler().post(r);
	}

	static void deliver(final OnTaskCompleted listener, final String result) {
		if (listener == null) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onTaskCompleted(result);
			}
		});
	}
}
