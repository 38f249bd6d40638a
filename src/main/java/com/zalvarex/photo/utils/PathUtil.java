package com.zalvarex.photo.utils;

import com.zalvarex.photo.R;

import java.util.Locale;

public class PathUtil {

	/**
	 * The last part of a path or url ("/a/b/c.jpg" gives "c.jpg"); a trailing "/" is ignored and a
	 * query string is dropped. null gives "".
	 */
	public static String getFileName(String path) {
		if (path == null) {
			return "";
		}
		String p = path;
		int q = p.indexOf('?');
		if (q >= 0 && p.contains("://")) {
			p = p.substring(0, q);
		}
		while (p.length() > 1 && p.endsWith("/")) {
			p = p.substring(0, p.length() - 1);
		}
		int slash = p.lastIndexOf('/');
		if (slash >= 0) {
			return p.substring(slash + 1);
		}
		return p;
	}

	/**
	 * The file name without its extension ("/a/b/c.jpg" gives "c"). A name that starts with its
	 * only dot (".nomedia") is kept whole.
	 */
	public static String getFileNameWithoutExt(String path) {
		String name = getFileName(path);
		int dot = name.lastIndexOf('.');
		if (dot > 0) {
			return name.substring(0, dot);
		}
		return name;
	}

	/**
	 * The lower-case extension without the dot, or "".
	 */
	static String getExt(String path) {
		String name = getFileName(path);
		int dot = name.lastIndexOf('.');
		if (dot > 0 && dot < name.length() - 1) {
			return name.substring(dot + 1).toLowerCase(Locale.US);
		}
		return "";
	}

	/**
	 * The icon drawable for a file's kind, by extension: image, video, audio, document, archive or
	 * other.
	 */
	public static int getPathExtRes(String path) {
		String mime = FileUtil.getMimeType(getFileName(path));
		String ext = getExt(path);
		if (mime.startsWith("image")) {
			return R.drawable.file_ext_image;
		}
		if (mime.startsWith("video")) {
			return R.drawable.file_ext_video;
		}
		if (mime.startsWith("audio")) {
			return R.drawable.file_ext_audio;
		}
		if (ext.equals("zip") || ext.equals("rar") || ext.equals("7z") || ext.equals("gz")
				|| ext.equals("tar") || ext.equals("apk")) {
			return R.drawable.file_ext_archive;
		}
		if (mime.startsWith("text") || ext.equals("pdf") || ext.equals("doc") || ext.equals("docx")
				|| ext.equals("xls") || ext.equals("xlsx") || ext.equals("ppt") || ext.equals("pptx")
				|| ext.equals("txt") || ext.equals("epub")) {
			return R.drawable.file_ext_doc;
		}
		return R.drawable.file_ext_other;
	}
}
