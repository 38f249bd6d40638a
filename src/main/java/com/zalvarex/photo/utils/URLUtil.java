package com.zalvarex.photo.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class URLUtil {

	/**
	 * Appends the map as a query to url, which already ends in "?" or "&": "k1=v1&k2=v2", values
	 * UTF-8 encoded, a null value sent as empty.
	 */
	public static String addQueryMap(HashMap<String, String> queryMap, String url) {
		StringBuilder sb = new StringBuilder(url == null ? "" : url);
		if (queryMap == null) {
			return sb.toString();
		}
		boolean first = true;
		for (Map.Entry<String, String> e : queryMap.entrySet()) {
			if (!first) {
				sb.append('&');
			}
			first = false;
			sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
		}
		return sb.toString();
	}

	private static String encode(String s) {
		if (s == null) {
			return "";
		}
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/**
	 * An http(s) url with a host.
	 */
	public static boolean isValideUrl(String url) {
		if (!StringUtils.isHttp(url)) {
			return false;
		}
		String rest = url.trim().replaceFirst("(?i)^https?://", "");
		return rest.length() > 0 && !rest.startsWith("/");
	}
}
