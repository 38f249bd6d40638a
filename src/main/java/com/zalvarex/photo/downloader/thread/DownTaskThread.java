package com.zalvarex.photo.downloader.thread;

import com.zalvarex.photo.downloader.threadmanager.MultiThreadManager;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件的一块: 线程threadId(从1开始)负责 [(threadId-1)*block, threadId*block-1] 这段字节,
 * 从已下载的downed处接着下载, 写入本地文件的同一位置. 每读到一段就累加到管理器的总长度并记录本线程的长度;
 * 管理器要求退出时停止. 下载出错时getDownedLen()返回-1, 管理器会重新开一条线程.
 */
public class DownTaskThread extends Thread {

	private final MultiThreadManager manager;
	private final String downUrl;
	private final long block;
	private final File saveFile;
	private final int threadId;

	/** 本线程已下载的长度, 出错时为-1 */
	private long downedLen;
	private boolean finished = false;

	public DownTaskThread(MultiThreadManager manager, String downUrl, long block, File saveFile, Long downed,
			int threadId) {
		this.manager = manager;
		this.downUrl = downUrl;
		this.block = block;
		this.saveFile = saveFile;
		this.downedLen = downed == null ? 0 : downed.longValue();
		this.threadId = threadId;
	}

	@Override
	public void run() {
		if (downedLen >= block) {
			finished = true;
			return;
		}
		long startPos = block * (threadId - 1) + downedLen;
		long endPos = block * threadId - 1;
		HttpURLConnection conn = null;
		InputStream in = null;
		RandomAccessFile out = null;
		try {
			conn = (HttpURLConnection) new URL(downUrl).openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_PARTIAL) {
				// 服务器不支持分段下载, 这一块无法继续
				throw new IllegalStateException("Range not supported: " + code);
			}
			in = conn.getInputStream();
			out = new RandomAccessFile(saveFile, "rwd");
			out.seek(startPos);
			byte[] buffer = new byte[8 * 1024];
			int len;
			while (!manager.isExist() && (len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				downedLen += len;
				manager.appendSize(len);
				manager.setDownedLen(threadId, downedLen);
			}
			// 下载完本块, 或者被要求退出
			finished = true;
		} catch (Exception e) {
			e.printStackTrace();
			downedLen = -1;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public boolean isFinished() {
		return finished;
	}

	/**
	 * 本线程已下载的长度, 下载失败时为-1.
	 */
	public long getDownedLen() {
		return downedLen;
	}
}
