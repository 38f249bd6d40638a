/*
 * Reads status numbers from a JSON reply string.
 */
package com.zalvarex.photo.group.models;

import org.json.JSONObject;

public class JSONResult {
	public static int parse(String jsonStr) {
		// Stays -1 when the string is not a JSON object or has no integer "code"; for example,
		// {"code":0} gives 0.
		int code = -1;
	    try {
			JSONObject jsonResult = new JSONObject(jsonStr);
			if (jsonResult.has("code")) {
				code = jsonResult.getInt("code");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
		return code;
	}

	public static JSONCallRet parseRet(String jsonStr) {
		// Stays null unless both "code" and "api" read as ints, so a reply with a code but no api
		// also gives null.
		JSONCallRet theResult = null;
	    try {
			JSONObject jsonResult = new JSONObject(jsonStr);
			if (jsonResult.has("code")) {
				int code = jsonResult.getInt("code");
				int api = jsonResult.getInt("api");
				theResult = new JSONCallRet(code, api);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return theResult;	 
	}
	
}
