package com.zalvarex.photo.api;

import org.json.JSONObject;

/**
 * One user as the server lists it (login "contacts", /api/user/query and the friend list
 * "content"), with the keys userId, name, nick, photo, chatId, sign, city, gender and year. A
 * missing key reads as "". The checked flag is the row's selection in the share-target list.
 */
public class ListItemUser {
	private String userId = "";
	private String name = "";
	private String nick = "";
	private String photo = "";
	private String chatId = "";
	private String sign = "";
	private String city = "";
	private String gender = "";
	private String year = "";
	private boolean checked = false;

	public ListItemUser() {
	}

	public ListItemUser(JSONObject obj) {
		if (obj == null) {
			return;
		}
		userId = str(obj, "userId");
		name = str(obj, "name");
		nick = str(obj, "nick");
		photo = str(obj, "photo");
		chatId = str(obj, "chatId");
		sign = str(obj, "sign");
		city = str(obj, "city");
		gender = str(obj, "gender");
		year = str(obj, "year");
	}

	static String str(JSONObject obj, String key) {
		if (obj == null || !obj.has(key) || obj.isNull(key)) {
			return "";
		}
		return obj.optString(key, "");
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	/** The user's photo URL. */
	public String getPhotoImage() {
		return photo;
	}

	public void setImg(String photo) {
		this.photo = photo;
	}

	public String getChatId() {
		return chatId;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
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

	public String getYear() {
		return year;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
