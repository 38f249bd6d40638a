/*
 * Holds one parsed reply to the invite code request and builds it from JSON. parseRet returns null
 * when the text is not a JSON object or lacks "api" or "status". Otherwise the code comes from the
 * nested "content" object's "code" field, and is empty when "content" is absent.
 */
package com.zalvarex.photo.my.invite;

import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONObject;

public class InviteCode {
	String api;
	int status;
	String message;
	String accessKey;
	String code;
	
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
	
	public String getCode(){
		return code;
	}

	public InviteCode(String api, int status, String message, String accessKey,String code) {
		this.api = api;
		this.status = status;
		this.message = message;
		this.accessKey = accessKey;
		this.code = code;
	}
	
	public static InviteCode parseRet(String str){
		InviteCode code=null;
		// Parse errors are printed and swallowed, leaving the result null, so callers must check
		// for null.
		try {
			JSONObject jsonResult = new JSONObject(str);
			if(!jsonResult.has("api"))
				return code;

			if(!jsonResult.has("status"))
				return code;
			
			String api = JSONUtil.getString(jsonResult, "api");
			int status = JSONUtil.getInt(jsonResult, "status");
			String message = JSONUtil.getString(jsonResult, "message");
			String accessKey = JSONUtil.getString(jsonResult, "accessKey");
			JSONObject content = JSONUtil.getJSONObject(jsonResult, "content");
			if(content==null){
				code = new InviteCode(api, status, message, accessKey,"");
			}
			String invitatecode = "";
			if(content!=null){
				invitatecode = JSONUtil.getString(content, "code");
			}
			code = new InviteCode(api, status, message, accessKey,invitatecode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}
}
