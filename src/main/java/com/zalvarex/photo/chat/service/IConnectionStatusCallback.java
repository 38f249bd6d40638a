package com.zalvarex.photo.chat.service;

public interface IConnectionStatusCallback {

	/** 连接状态改变时执行
     *
     * @param connectedState 连接状态
     * @param reason   改变原因  
     */
	void connectionStatusChanged(int connectedState, String reason);

}
