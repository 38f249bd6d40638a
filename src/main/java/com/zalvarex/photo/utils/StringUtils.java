package com.zalvarex.photo.utils;

import org.json.JSONArray;

import java.util.ArrayList;

public class StringUtils {

	/**
	 * null and "" are empty; a string of spaces is not.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * null, "" and strings of whitespace only are blank.
	 */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Null-safe equality: two nulls are equal, a null and a string are not.
	 */
	public static boolean isEquals(String a, String b) {
		if (a == null) {
			return b == null;
		}
		return a.equals(b);
	}

	/**
	 * True for an http:// or https:// address (scheme in any case).
	 */
	public static boolean isHttp(String s) {
		if (s == null) {
			return false;
		}
		String l = s.trim().toLowerCase();
		return l.startsWith("http://") || l.startsWith("https://");
	}

	/**
	 * Collapses runs of whitespace (line breaks included) into one space and trims, so a long text
	 * reads as one paragraph in a list row.
	 */
	public static String simplify(String s) {
		if (s == null) {
			return "";
		}
		return s.replaceAll("[\\s\\u3000]+", " ").trim();
	}

	static final int Short_Name_Max = 64;

	/**
	 * Makes a name usable as a file name: characters that file systems refuse (/\:*?"<>| and
	 * control characters) become "_", whitespace is collapsed, and a name longer than 64 characters
	 * is cut, keeping its extension. null gives "".
	 */
	public static String shortfy(String s) {
		if (s == null) {
			return "";
		}
		String n = s.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
		n = n.replaceAll("\\s+", " ").trim();
		if (n.length() > Short_Name_Max) {
			String ext = "";
			int dot = n.lastIndexOf('.');
			if (dot > 0 && n.length() - dot <= 8) {
				ext = n.substring(dot);
			}
			n = n.substring(0, Short_Name_Max - ext.length()) + ext;
		}
		return n;
	}

	/**
	 * The list as JSON array text, e.g. ["a","b"]; read back by JSONUtil.getArrayStrList(String).
	 * A null list gives "[]".
	 */
	public static String toArrayStr(ArrayList<String> list) {
		JSONArray arr = new JSONArray();
		if (list != null) {
			for (String s : list) {
				arr.put(s == null ? "" : s);
			}
		}
		return arr.toString();
	}
}
