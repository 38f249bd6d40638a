package com.zalvarex.photo.chat.service;

public class ChatMessage {

	public enum Type{
		NONE,
		TXT,
		VOICE,
		VIDEO,
		IMAGE,
		LOCATION,
		FILE
	}
	
	public enum MessageStatus {
		SENDING, // 正在发送
		SUCCESS, // 发送成功
		FAILED, // 发送失败
		RECEIVE // 接收消息
	}

	public static enum MessageDirection {
		SEND, // 发送
		RECEIVE,	// 接收
		DRAFT	// 草稿
	}
}
