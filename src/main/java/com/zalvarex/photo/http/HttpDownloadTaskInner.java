package com.zalvarex.photo.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * One download of a URL into a file, run on the shared http executor. Callbacks run on the UI
 * thread: onPreExecute() once at the start; onProgressUpdate(done, total) in bytes while data
 * arrives (total is the bytes received so far when the server sends no length); onPostExecute()
 * once when the download ends. A failed download also ends with onPostExecute(), after its partial
 * file is deleted and with getContentType() empty.
 *
 * pause() stops the transfer and keeps the bytes received; resume() continues from there with a
 * Range request (from the start again when the server ignores the range).
 */
public class HttpDownloadTaskInner {

	public interface DownloadListener {
		void onPreExecute();

		void onProgressUpdate(Integer... progress);

		void onPostExecute();
	}

	private static final long PROGRESS_INTERVAL_MS = 200;

	private final DownloadListener listener;
	private final String url;
	private final String path;

	private volatile String contentType = "";
	private volatile boolean paused = false;
	private boolean running = false;
	private long downloaded = 0;

	HttpDownloadTaskInner(DownloadListener listener, String url, String path) {
		this.listener = listener;
		this.url = url;
		this.path = path;
	}

	void start() {
		if (listener != null) {
			HttpPostTask.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onPreExecute();
				}
			});
		}
		submit();
	}

	private synchronized void submit() {
		running = true;
		HttpPostTask.EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				download();
			}
		});
	}

	public void pause() {
		paused = true;
	}

	public synchronized void resume() {
		if (!paused) {
			return;
		}
		paused = false;
		if (!running) {
			submit();
		}
	}

	/** The MIME type the server gave for the file, "" until known or after a failure. */
	public String getContentType() {
		return contentType;
	}

	private void download() {
		boolean finished = false;
		boolean failed = false;
		HttpURLConnection conn = null;
		try {
			File file = new File(path);
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}

			conn = HttpPostTask.open(url);
			conn.setRequestMethod("GET");
			if (downloaded > 0) {
				conn.setRequestProperty("Range", "bytes=" + downloaded + "-");
			}
			int code = conn.getResponseCode();
			if (code >= 400) {
				throw new IOException("http status " + code);
			}
			boolean append = downloaded > 0 && code == HttpURLConnection.HTTP_PARTIAL;
			if (!append) {
				downloaded = 0;
			}
			String type = conn.getContentType();
			if (type != null) {
				int semi = type.indexOf(';');
				contentType = (semi >= 0 ? type.substring(0, semi) : type).trim();
			}
			long length = conn.getContentLength();
			long total = length >= 0 ? downloaded + length : -1;

			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file, append);
			try {
				byte[] b = new byte[16 * 1024];
				long lastReport = 0;
				int n = 0;
				while (!paused && (n = in.read(b)) != -1) {
					out.write(b, 0, n);
					downloaded += n;
					long now = System.currentTimeMillis();
					if (now - lastReport >= PROGRESS_INTERVAL_MS) {
						lastReport = now;
						publishProgress(downloaded, total);
					}
				}
				finished = n == -1;
			} finally {
				out.close();
				in.close();
			}
			publishProgress(downloaded, total);
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		if (failed) {
			new File(path).delete();
			downloaded = 0;
			contentType = "";
		}

		synchronized (this) {
			running = false;
			if (finished) {
				paused = false;
			}
			if (!failed && !finished) {
				if (!paused) {
					// resumed while the transfer was stopping
					submit();
				}
				return;
			}
		}

		if (listener != null) {
			HttpPostTask.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onPostExecute();
				}
			});
		}
	}

	private void publishProgress(long done, long total) {
		if (listener == null) {
			return;
		}
		final int d = (int) Math.min(done, Integer.MAX_VALUE);
		final int t = (int) Math.min(total >= 0 ? total : done, Integer.MAX_VALUE);
		HttpPostTask.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onProgressUpdate(d, t);
			}
		});
	}
}
