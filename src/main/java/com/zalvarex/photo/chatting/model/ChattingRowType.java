package com.zalvarex.photo.chatting.model;

/**
 * 聊天列表的行类型: 每种消息分收到(RECEIVED)和发出(TRANSMIT)两边。getId() 是行类型的编号。
 */
public enum ChattingRowType {
	DESCRIPTION_ROW_RECEIVED,
	DESCRIPTION_ROW_TRANSMIT,
	IMAGE_ROW_RECEIVED,
	IMAGE_ROW_TRANSMIT,
	VOICE_ROW_RECEIVED,
	VOICE_ROW_TRANSMIT,
	FILE_ROW_RECEIVED,
	FILE_ROW_TRANSMIT;

	public int getId() {
		return ordinal();
	}
}
