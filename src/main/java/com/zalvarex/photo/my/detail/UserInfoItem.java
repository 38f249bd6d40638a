package com.zalvarex.photo.my.detail;

import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONObject;

/**
 * The user object of an /api/account/info reply ("content"): id, names, photo, sign and the other
 * profile fields. Every text is non-null.
 */
public class UserInfoItem {

	private String userId = "";
	private String name = "";
	private String nick = "";
	private String photo = "";
	private String sign = "";
	private String city = "";
	private String gender = "";
	private String phone = "";

	public UserInfoItem(JSONObject obj) {
		userId = JSONUtil.getString(obj, "userId");
		name = JSONUtil.getString(obj, "name");
		nick = JSONUtil.getString(obj, "nick");
		photo = JSONUtil.getString(obj, "photo");
		sign = JSONUtil.getString(obj, "sign");
		city = JSONUtil.getString(obj, "city");
		gender = JSONUtil.getString(obj, "gender");
		phone = JSONUtil.getString(obj, "phone");
	}

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getNick() {
		return nick;
	}

	public String getPhoto() {
		return photo;
	}

	public String getSign() {
		return sign;
	}

	public String getCity() {
		return city;
	}

	public String getGender() {
		return gender;
	}

	public String getPhone() {
		return phone;
	}
}
