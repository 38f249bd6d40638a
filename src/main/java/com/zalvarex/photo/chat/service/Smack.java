/*
 * Contract for an XMPP chat client: login, logout, sending, authentication check.
 */
package com.zalvarex.photo.chat.service;

public interface Smack {

	boolean login(String account, String password);

	boolean logout();

	void sendMessage(String toJID, String text, SmackSendListener listener);

	boolean isAuthenticated();

}
