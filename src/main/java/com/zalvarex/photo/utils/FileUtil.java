package com.zalvarex.photo.utils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Locale;

public class FileUtil {

	/**
	 * Deletes a file (a "file://" prefix is allowed). True when it is gone afterwards.
	 */
	public static boolean deleteFile(String path) {
		if (StringUtils.isEmpty(path)) {
			return false;
		}
		File f = new File(stripFileScheme(path));
		if (!f.exists()) {
			return true;
		}
		return f.delete();
	}

	/**
	 * The whole file, or null when it cannot be read.
	 */
	public static byte[] readFileToByte(String path) {
		long len = decodeFileLength(path);
		if (len <= 0 || len > Integer.MAX_VALUE) {
			return null;
		}
		return readFileToByte(path, 0, (int) len);
	}

	/**
	 * len bytes starting at offset, or null when the file cannot be read or is shorter.
	 */
	public static byte[] readFileToByte(String path, int offset, int len) {
		if (StringUtils.isEmpty(path) || offset < 0 || len < 0) {
			return null;
		}
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(stripFileScheme(path), "r");
			if (offset + (long) len > raf.length()) {
				return null;
			}
			byte[] buf = new byte[len];
			raf.seek(offset);
			raf.readFully(buf);
			return buf;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * The file's length in bytes, 0 when it does not exist.
	 */
	public static long decodeFileLength(String path) {
		if (StringUtils.isEmpty(path)) {
			return 0;
		}
		File f = new File(stripFileScheme(path));
		if (!f.isFile()) {
			return 0;
		}
		return f.length();
	}

	public static long fileSize(String path) {
		return decodeFileLength(path);
	}

	/**
	 * The file's size as text, e.g. "1.5MB".
	 */
	public static String fileSizeText(String path) {
		return formatFileLength(fileSize(path));
	}

	/**
	 * A byte count in B, KB, MB or GB, e.g. 512 gives "512B" and 1536 gives "1.5KB".
	 */
	public static String formatFileLength(long len) {
		if (len < 1024) {
			return Math.max(len, 0) + "B";
		}
		if (len < 1024L * 1024) {
			return String.format(Locale.CHINA, "%.1fKB", len / 1024.0);
		}
		if (len < 1024L * 1024 * 1024) {
			return String.format(Locale.CHINA, "%.1fMB", len / (1024.0 * 1024));
		}
		return String.format(Locale.CHINA, "%.1fGB", len / (1024.0 * 1024 * 1024));
	}

	/**
	 * Whether a file name has an image extension (jpg, png, gif, bmp, webp ...).
	 */
	public static boolean isImage(String fileName) {
		return MIMEUtil.isImage(getMimeType(fileName));
	}

	/**
	 * The content type for a file name's extension, or "" when it is unknown.
	 */
	public static String getMimeType(String fileName) {
		if (fileName == null) {
			return "";
		}
		int dot = fileName.lastIndexOf('.');
		if (dot < 0 || dot == fileName.length() - 1) {
			return "";
		}
		String ext = fileName.substring(dot + 1).toLowerCase(Locale.US);
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		if (mime == null) {
			if (ext.equals("jpg") || ext.equals("jpeg")) {
				return "image/jpeg";
			} else if (ext.equals("png") || ext.equals("gif") || ext.equals("bmp") || ext.equals("webp")) {
				return "image/" + ext;
			}
			return "";
		}
		return mime;
	}

	/**
	 * An ACTION_VIEW intent for the file, for an outside viewer of its type. An empty type falls
	 * back to the type of the extension, then to any type.
	 */
	public static Intent getFileViewIntent(String path, String mime) {
		String p = stripFileScheme(path == null ? "" : path);
		String type = mime;
		if (StringUtils.isEmpty(type)) {
			type = getMimeType(p);
		}
		if (StringUtils.isEmpty(type)) {
			type = "*/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(Uri.fromFile(new File(p)), type);
		return intent;
	}

	static String stripFileScheme(String path) {
		if (path.startsWith("file://")) {
			return path.substring("file://".length());
		}
		return path;
	}

	/**
	 * Reads a stream to its end; the caller closes it.
	 */
	static byte[] readStream(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[16 * 1024];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	static byte[] readFile(File f) throws IOException {
		InputStream in = new FileInputStream(f);
		try {
			return readStream(in);
		} finally {
			in.close();
		}
	}
}
