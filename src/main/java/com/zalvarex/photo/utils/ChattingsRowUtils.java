/*
 * Maps a chat message's type to numbers for chatting rows. getChattingMessageType returns a fixed
 * number for each of four types. getMessageRowType uses the type and the direction to pick a
 * ChattingRowType id.
 */
package com.zalvarex.photo.utils;

import com.zalvarex.photo.chatting.ECMessage;
import com.zalvarex.photo.chatting.model.ChattingRowType;

/**
 * Description ChattingRow工具类<p>
 */
public class ChattingsRowUtils  {

    /**
     * 根据消息类型获取对应的RowType
     * @param type 消息类型
     * @return 对应CHATTING_ROW_TYPE
     */
    public static int getChattingMessageType(ECMessage.Type type) {
        if(type == ECMessage.Type.TXT) {
        	return 2000;
        } else if(type == ECMessage.Type.VOICE) {
        	return 60;
        } else if(type == ECMessage.Type.FILE) {
        	return 1024;
        } else if(type == ECMessage.Type.IMAGE) {
        	return 200;
        }
        
        // Any other type, including null, gives 0.
        return 0;
    }
    
    /**
     *  根据消息类型获取相应的方向
     */
    public static Integer getMessageRowType(ECMessage iMessage) {
    	
    	// iMessage must not be null. For each of the four types, only a RECEIVE direction picks
    	// the received id; any other direction, null included, gets the transmit id.
    	ECMessage.Type type = iMessage.getType();
    	ECMessage.Direction direction = iMessage.getDirection();
		if (type == ECMessage.Type.TXT) {
			return direction == ECMessage.Direction.RECEIVE ? ChattingRowType.DESCRIPTION_ROW_RECEIVED
					.getId() : ChattingRowType.DESCRIPTION_ROW_TRANSMIT.getId();
		} else if (type == ECMessage.Type.VOICE) {
			return direction == ECMessage.Direction.RECEIVE ? ChattingRowType.VOICE_ROW_RECEIVED
					.getId() : ChattingRowType.VOICE_ROW_TRANSMIT.getId();
		} else if (type == ECMessage.Type.FILE) {
			return direction == ECMessage.Direction.RECEIVE ? ChattingRowType.FILE_ROW_RECEIVED
					.getId() : ChattingRowType.FILE_ROW_TRANSMIT.getId();
		} else if (type == ECMessage.Type.IMAGE) {
			return direction == ECMessage.Direction.RECEIVE ? ChattingRowType.IMAGE_ROW_RECEIVED
					.getId() : ChattingRowType.IMAGE_ROW_TRANSMIT.getId();
		}
		// -1 marks a type that has no row kind.
		return -1;
	}
}
