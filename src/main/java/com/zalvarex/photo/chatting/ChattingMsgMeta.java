/*
 * Holds the sender and content details attached to a chat message and converts them to and from a
 * JSON string. parse and toJsonStr use the same keys, so a meta written by toJsonStr reads back
 * with the same field values. Image messages use the size, GIF flag and SHA-1 fields, file
 * messages use fileName, and the type constants say which applies.
 */
package com.zalvarex.photo.chatting;

import android.text.TextUtils;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Image Msg 
 * userId; nick; photo ; isGif ; width ; height ; sha1 ; type ;
 * text msg
 * userId; nick; photo ;type ;
 * voice
 * userId; nick; photo ;type; 
 * file 
 * userId; nick; photo ;type ;fileName
 * */

public class ChattingMsgMeta {
	
	/**
	 * Type codes stored under the "type" key; a default-built meta keeps type 0, which matches
	 * none of them.
	 */
	public static final int Type_Text = 1;
	public static final int Type_Image = 2;
	public static final int Type_File = 3;
	public static final int Type_Voice = 4;
	

	
	int type = 0;
	String userId = "";
	String name = "";
	String nick = "" ;
	String photo = "";
	String msgId = "";
	private String sha1 = "";     
	boolean isGif = false;   //image
	int imgWidth = 0;
	int imgHeight =0;
	String fileName = "";  // file
	
	public ChattingMsgMeta() {
	}
	
	public ChattingMsgMeta(int type, String userId, String name, String nick, String photo) {
		super();
		this.type = type;
		this.userId = userId;
		this.name = name;
		this.nick = nick;
		this.photo = photo;
		
		
	}
	
	public String getMsgId() {
		return msgId;
	}
	
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public boolean isGif() {
		return isGif;
	}

	public void setGif(boolean isGif) {
		this.isGif = isGif;
	}

	public int getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getNick() {
		return nick;
	}

	public String getPhoto() {
		// Only a value that starts with "http" is returned as is; an empty, null or relative value
		// such as "avatar.png" yields the unknown-avatar URL from ServerConfig.
		if(photo != null && photo.indexOf("http") == 0){
			return photo;
		}else{
			return ServerConfig.getUserAvatarUnknown();
		}
	}
	
	public static ChattingMsgMeta parse(String jsonStr){
		ChattingMsgMeta meta;
		// A null or empty string gives a meta with type 0 and empty strings instead of failing;
		// malformed JSON falls back the same way below.
		if(jsonStr == null || TextUtils.isEmpty(jsonStr)){
			meta = new ChattingMsgMeta();
		}else{
			try{
				JSONObject jobj = new JSONObject(jsonStr);
				int type = JSONUtil.getInt(jobj, "type");
				String userId = JSONUtil.getString(jobj, "userId");
				String name = JSONUtil.getString(jobj, "name");
				String nick = JSONUtil.getString(jobj, "nick");
				String photo = JSONUtil.getString(jobj, "photo");
				
				String msgId = JSONUtil.getString(jobj, "msgId");
				String fileName = JSONUtil.getString(jobj, "fileName");
				String sha1 = JSONUtil.getString(jobj, "sha1");
				int imgWidth = JSONUtil.getInt(jobj, "imgWidth");
				int imgHeight = JSONUtil.getInt(jobj, "imgHeight");
				boolean isGif = JSONUtil.getBoolean(jobj, "isGif");

				// Only the five sender fields go through the constructor; the rest are set
				// afterwards with setters.
				meta = new ChattingMsgMeta(type, userId, name, nick, photo);
				meta.setGif(isGif);
				meta.setMsgId(msgId);
				meta.setFileName(fileName);
				meta.setImgWidth(imgWidth);
				meta.setImgHeight(imgHeight);
				meta.setSha1(sha1);
			}catch(JSONException e){
				meta = new ChattingMsgMeta();
			} 
		}
		return meta;
	}
	
	/**
	 * Writes the raw photo field rather than getPhoto, so a non-http value survives the round
	 * trip. If a put throws, the stack trace is printed and the keys written so far are still
	 * returned.
	 */
	public String toJsonStr(){
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("type", type);
			jobj.put("userId", userId);
			jobj.put("name", name);
			jobj.put("nick", nick);
			jobj.put("photo", photo);
			
			jobj.put("isGif", isGif);
			jobj.put("imgWidth", imgWidth);
			jobj.put("imgHeight", imgHeight);
			jobj.put("msgId", msgId);
			jobj.put("sha1", sha1);
			jobj.put("fileName", fileName);
			
			
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobj.toString();
	}

	public String getSha1() {
		return sha1;
	}

	public void setSha1(String sha1) {
		this.sha1 = sha1;
	}
}
