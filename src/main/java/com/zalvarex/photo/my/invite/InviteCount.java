/*
 * Holds a parsed reply to the invite count request. Unlike InviteCode, "content" here is read as a
 * plain integer, which InviteFragment shows as the invites left.
 */
package com.zalvarex.photo.my.invite;

import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONObject;

public class InviteCount {
	String api;
	int status;
	String message;
	String accessKey;
	int count;
	
	public String getMessage() {
		return message;
	}

	public int getStatus() {
		return status;
	}

	public String getApi() {
		return api;
	}

	public String getAccessKey() {
		return accessKey;
	}
	
	public int getCount(){
		return count;
	}

	public InviteCount(String api, int status, String message, String accessKey,int count) {
		this.api = api;
		this.status = status;
		this.message = message;
		this.accessKey = accessKey;
		this.count = count;
	}
	
	/**
	 * Returns null when "api" or "status" is missing. On any parse exception it instead returns an
	 * object with empty strings and count 0, which makes InviteFragment hide the invite button.
	 */
	public static InviteCount parseRet(String str){
		InviteCount count=null;
		try {
			JSONObject jsonResult = new JSONObject(str);
			if(!jsonResult.has("api"))
				return count;

			if(!jsonResult.has("status"))
				return count;
			
			String api = JSONUtil.getString(jsonResult, "api");
			int status = JSONUtil.getInt(jsonResult, "status");
			String message = JSONUtil.getString(jsonResult, "message");
			String accessKey = JSONUtil.getString(jsonResult, "accessKey");
	        int invitatecount = JSONUtil.getInt(jsonResult, "content");
			count = new InviteCount(api, status, message, accessKey,invitatecount);
		} catch (Exception e) {
			e.printStackTrace();
			count = new InviteCount("", 0, "", "",0);
		}
		return count;
	}
}
