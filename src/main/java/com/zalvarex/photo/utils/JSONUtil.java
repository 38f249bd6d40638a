package com.zalvarex.photo.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;

/**
 * Getters that never throw: a null object, a missing key, a JSON null or a value of the wrong type
 * gives the default ("" for strings, 0, false, null for objects, arrays and dates, an empty list
 * or array for string lists).
 */
public class JSONUtil {

	private static boolean has(JSONObject obj, String key) {
		return obj != null && key != null && obj.has(key) && !obj.isNull(key);
	}

	public static String getString(JSONObject obj, String key) {
		if (!has(obj, key)) {
			return "";
		}
		return obj.optString(key, "");
	}

	public static int getInt(JSONObject obj, String key) {
		if (!has(obj, key)) {
			return 0;
		}
		return obj.optInt(key, 0);
	}

	public static long getLong(JSONObject obj, String key) {
		if (!has(obj, key)) {
			return 0L;
		}
		return obj.optLong(key, 0L);
	}

	public static double getDouble(JSONObject obj, String key) {
		if (!has(obj, key)) {
			return 0d;
		}
		double d = obj.optDouble(key, 0d);
		if (Double.isNaN(d)) {
			return 0d;
		}
		return d;
	}

	public static boolean getBoolean(JSONObject obj, String key) {
		if (!has(obj, key)) {
			return false;
		}
		return obj.optBoolean(key, false);
	}

	/**
	 * The value is a time in milliseconds since 1970 (a number or a numeric string). A missing or
	 * unreadable value gives null.
	 */
	public static Date getLongDate(JSONObject obj, String key) {
		if (!has(obj, key)) {
			return null;
		}
		Object v = obj.opt(key);
		if (v instanceof Number) {
			return new Date(((Number) v).longValue());
		}
		try {
			return new Date(Long.parseLong(String.valueOf(v).trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static JSONObject getJSONObject(JSONObject obj, String key) {
		if (!has(obj, key)) {
			return null;
		}
		return obj.optJSONObject(key);
	}

	public static JSONArray getJSONArray(JSONObject obj, String key) {
		if (!has(obj, key)) {
			return null;
		}
		return obj.optJSONArray(key);
	}

	/**
	 * The string items of the array under key; a missing key gives an empty array.
	 */
	public static String[] getArrayString(JSONObject obj, String key) {
		ArrayList<String> list = getArrayStrList(obj, key);
		return list.toArray(new String[list.size()]);
	}

	/**
	 * The string items of the array under key. The value may also be array text (as written by
	 * StringUtils.toArrayStr). A missing key gives an empty list.
	 */
	public static ArrayList<String> getArrayStrList(JSONObject obj, String key) {
		if (!has(obj, key)) {
			return new ArrayList<String>();
		}
		JSONArray arr = obj.optJSONArray(key);
		if (arr == null) {
			return getArrayStrList(obj.optString(key, ""));
		}
		return toStrList(arr);
	}

	/**
	 * Reads array text such as ["a","b"] (StringUtils.toArrayStr). A plain non-empty text that is
	 * no array gives a list of that one text; null or blank gives an empty list.
	 */
	public static ArrayList<String> getArrayStrList(String arrStr) {
		if (arrStr == null || arrStr.trim().length() == 0) {
			return new ArrayList<String>();
		}
		if (!arrStr.trim().startsWith("[")) {
			ArrayList<String> one = new ArrayList<String>();
			one.add(arrStr);
			return one;
		}
		return toStrList(parseJSONArray(arrStr));
	}

	private static ArrayList<String> toStrList(JSONArray arr) {
		ArrayList<String> list = new ArrayList<String>();
		if (arr == null) {
			return list;
		}
		for (int i = 0; i < arr.length(); i++) {
			if (arr.isNull(i)) {
				continue;
			}
			list.add(arr.optString(i, ""));
		}
		return list;
	}

	public static JSONObject getArrayJSONObject(JSONArray arr, int index) {
		if (arr == null || index < 0 || index >= arr.length()) {
			return null;
		}
		return arr.optJSONObject(index);
	}

	/**
	 * An empty object when the text is null or not a JSON object.
	 */
	public static JSONObject parseJSONObject(String str) {
		if (str == null || str.trim().length() == 0) {
			return new JSONObject();
		}
		try {
			return new JSONObject(str);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	/**
	 * An empty array when the text is null or not a JSON array.
	 */
	public static JSONArray parseJSONArray(String str) {
		if (str == null || str.trim().length() == 0) {
			return new JSONArray();
		}
		try {
			return new JSONArray(str);
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	public static JSONArray toJSONArray(ArrayList<String> list) {
		JSONArray arr = new JSONArray();
		if (list != null) {
			for (String s : list) {
				arr.put(s);
			}
		}
		return arr;
	}
}
