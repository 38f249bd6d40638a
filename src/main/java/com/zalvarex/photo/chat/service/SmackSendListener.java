/*
 * Callback receiving the outcome of one sendMessage call.
 */
package com.zalvarex.photo.chat.service;

public interface SmackSendListener {

	void onSendMessage(SmackSendStatus status);

}
