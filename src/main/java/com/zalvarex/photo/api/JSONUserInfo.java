package com.zalvarex.photo.api;

import com.zalvarex.photo.config.StatusCode;

import org.json.JSONObject;

/**
 * The reply of /api/user/info and /api/account/info: the user's keys userId, name, nick, photo,
 * chatId and sign sit at the top level of the reply, beside api and status (as in the login
 * reply). A missing key reads as "". When the reply cannot be read or its status is not Api_OK
 * (network error, unknown user) every getter returns null.
 */
public class JSONUserInfo {
	private String userId = null;
	private String name = null;
	private String nick = null;
	private String photo = null;
	private String chatId = null;
	private String sign = null;

	public JSONUserInfo(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("status") && obj.optInt("status", -1) != StatusCode.Api_OK) {
				return;
			}
			userId = ListItemUser.str(obj, "userId");
			name = ListItemUser.str(obj, "name");
			nick = ListItemUser.str(obj, "nick");
			photo = ListItemUser.str(obj, "photo");
			chatId = ListItemUser.str(obj, "chatId");
			sign = ListItemUser.str(obj, "sign");
		} catch (Exception e) {
			e.printStackTrace();
		}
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

	public String getChatId() {
		return chatId;
	}

	public String getSign() {
		return sign;
	}
}
