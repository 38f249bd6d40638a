/*
 * Wraps a single message string that is set once in the constructor and then only read.
 */
package com.zalvarex.photo.chatting;

public class ECTextMessageBody {

	private String message;

	public ECTextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
