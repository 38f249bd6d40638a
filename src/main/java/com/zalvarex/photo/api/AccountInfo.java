package com.zalvarex.photo.api;

/**
 * The logged-in account as PreferenceUtils stored it at login.
 */
public class AccountInfo {
	private String userId = "";
	private String chatId = "";
	private String name = "";
	private String photo = "";

	public AccountInfo(String userId, String chatId, String name, String photo) {
		this.userId = userId;
		this.chatId = chatId;
		this.name = name;
		this.photo = photo;
	}

	public String getUserId() {
		return userId;
	}

	public String getChatId() {
		return chatId;
	}

	/** The display name (nickname) of the account. */
	public String getName() {
		return name;
	}

	/** Same as getName(): the account's display name. */
	public String getUserName() {
		return name;
	}

	/** The login stores one display name, which is also the nickname. */
	public String getNick() {
		return name;
	}

	public String getPhoto() {
		return photo;
	}
}
