package com.zalvarex.photo.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptUtil {

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes; null counts as "".
	 */
	public static String md5Hash(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] b = md.digest((s == null ? "" : s).getBytes("UTF-8"));
			return toHex(b);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Lower-case hex SHA-1 of the bytes to upload (the key the server checks with
	 * isFileUploaded). null gives "".
	 */
	public static String getUploadSha1(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			return toHex(md.digest(bytes));
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}

	/**
	 * Lower-case hex SHA-1 of a file's content, read in blocks; "" when it cannot be read.
	 */
	public static String getFileSha1(String path) {
		if (path == null) {
			return "";
		}
		InputStream in = null;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			in = new FileInputStream(path);
			byte[] buf = new byte[64 * 1024];
			int n;
			while ((n = in.read(buf)) > 0) {
				md.update(buf, 0, n);
			}
			return toHex(md.digest());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static String toHex(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (byte x : b) {
			sb.append(Character.forDigit((x >> 4) & 0xf, 16));
			sb.append(Character.forDigit(x & 0xf, 16));
		}
		return sb.toString();
	}
}
