/*
 * Builds the JSON meta string for an outgoing message of each type, filling the sender fields from
 * the current account returned by AccountApi and adding the fields that type needs before calling
 * toJsonStr.
 */
package com.zalvarex.photo.chatting;

import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.api.AccountInfo;

public class ChattingMsgUtil {
	
	public static String getSenderMsgMetaImage(String msgId,String sha1, boolean isGif,int imgWidth,int imgHeight) {
		ChattingMsgMeta meta = getSenderMsgMeta(ChattingMsgMeta.Type_Image);	
		meta.setMsgId(msgId);
		meta.setGif(isGif);
		meta.setImgWidth(imgWidth);
		meta.setImgHeight(imgHeight);		
		meta.setSha1(sha1);
		return meta.toJsonStr();
	}
	
	public static String getSenderMsgMetaText(){
		ChattingMsgMeta meta = getSenderMsgMeta(ChattingMsgMeta.Type_Text);		
		return meta.toJsonStr();
	}
	
	public static String getSenderMsgMetaVoice() {
		ChattingMsgMeta meta = getSenderMsgMeta(ChattingMsgMeta.Type_Voice);
		return meta.toJsonStr();
	}
	
	public static String getSenderMsgMetaFile(String fileName) {
		ChattingMsgMeta meta = getSenderMsgMeta(ChattingMsgMeta.Type_File);
		meta.setFileName(fileName);
		return meta.toJsonStr();
	}	

	private static ChattingMsgMeta getSenderMsgMeta(int type) {
		// The account is read on every call, so a changed name, nick or photo shows up in the next
		// message built.
		AccountInfo sender = AccountApi.getInstance().getAccountInfo();
		ChattingMsgMeta meta = new ChattingMsgMeta(type, 
				sender.getUserId(), sender.getName(), sender.getNick(), sender.getPhoto());
		return meta;
	}
}
