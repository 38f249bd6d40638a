package com.zalvarex.photo.chat.service;

public enum ConnectState {
	CONNECT_SUCCESS, // 连接成功
	CONNECTING, // 连接中
	CONNECT_FAILED, // 连接失败
	CONNECT_LOGIN, // 登录中
	CONNECT_LOGIN_FAILED, // 登录失败
	CONNECT_Network_Error, // 网络问题
	CONNECT_Conflict, // 登录冲突
	CONNECT_Chat_Server_shutdown // IM服务器关闭
}
