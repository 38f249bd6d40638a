package com.zalvarex.photo.chat.service;

/**
 * Smack发送消息状态枚举类
 */
public enum SmackSendStatus {
	Success, // 发送成功
	Not_Authenticated, // 没有认证
	Not_Connected, // 没有连接
	Not_Init_Service, // IMService没有成功初始化并且start()
	Error_Unknown// 未知异常
}
