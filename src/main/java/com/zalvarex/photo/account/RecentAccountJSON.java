package com.zalvarex.photo.account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One account that logged in on this device, kept by PreferenceUtils as a JSON object with the keys
 * userId, accessKey, name, photo and sign, so that it can log in again without a password.
 */
public class RecentAccountJSON {
	private String userId = "";
	private String accessKey = "";
	private String name = "";
	private String photo = "";
	private String sign = "";

	public RecentAccountJSON(String userId, String accessKey, String name, String photo, String sign) {
		this.userId = nn(userId);
		this.accessKey = nn(accessKey);
		this.name = nn(name);
		this.photo = nn(photo);
		this.sign = nn(sign);
	}

	public RecentAccountJSON(JSONObject obj) {
		this(obj.optString("userId", ""), obj.optString("accessKey", ""), obj.optString("name", ""),
				obj.optString("photo", ""), obj.optString("sign", ""));
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("userId", userId);
		obj.put("accessKey", accessKey);
		obj.put("name", name);
		obj.put("photo", photo);
		obj.put("sign", sign);
		return obj;
	}

	private static String nn(String s) {
		return s == null ? "" : s;
	}

	public String getUserId() {
		return userId;
	}

	public String getAccessKey() {
		return accessKey;
	}

	public String getName() {
		return name;
	}

	public String getPhoto() {
		return photo;
	}

	public String getSign() {
		return sign;
	}
}
