/*
 * Adds a name/value pair to params only if no entry has that name yet; a null list is left
 * untouched.
 */
package com.zalvarex.photo.utils;

import com.zalvarex.photo.http.NameValuePair;

import java.util.List;

public class HttpReqUtil {

	public static void addNameValueIfNotExist(List<NameValuePair> params,
			String name, String val) {
		if (params == null)
			return;
		for (NameValuePair p : params) {
			if (p.getName().equals(name)) {
				return;
			}
		}
		params.add(new NameValuePair(name, val));
		return;
	}

}
