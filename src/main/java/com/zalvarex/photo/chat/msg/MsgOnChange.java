package com.zalvarex.photo.chat.msg;

import com.zalvarex.photo.chatting.ECMessage;

/**
 * 有消息发出或收到时得到通知(IMChattingHelper.addMsgOnChange 注册), 在界面线程上调用。
 */
public interface MsgOnChange {
	void onChanged(ECMessage msg);
}
