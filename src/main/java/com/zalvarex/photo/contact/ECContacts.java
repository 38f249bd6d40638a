package com.zalvarex.photo.contact;

/**
 * 联系人: a friend of the logged-in user, with the pinyin of its name for sorting.
 */
public class ECContacts {

	private String userId;
	private String chatId;
	private String nickname;
	private String photo;
	private String[] qpName;
	private String qpNameStr;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getChatId() {
		return chatId;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	/** The name shown for the contact: its nickname. */
	public String getUserName() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	/** The pinyin of each character of the name. */
	public String[] getQpName() {
		return qpName;
	}

	/** The whole pinyin of the name. */
	public String getQpNameStr() {
		return qpNameStr;
	}

	void setQpName(String[] qpName) {
		this.qpName = qpName;
		StringBuilder sb = new StringBuilder();
		for (String py : qpName) {
			sb.append(py);
		}
		this.qpNameStr = sb.toString();
	}
}
