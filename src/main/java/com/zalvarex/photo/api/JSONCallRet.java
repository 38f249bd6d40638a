package com.zalvarex.photo.api;

/**
 * The common reply of the API: which call ("api"), its "status" (StatusCode), the server's
 * "message", and when the call gives them an "accessKey" and a "content" text. Built by
 * JSONResult.parseRet / parseMsg.
 */
public class JSONCallRet {
	public String api = "";
	public int status = -1;
	public String message = "";
	public String accessKey = "";
	public String content = "";

	public JSONCallRet(String api, int status, String message, String accessKey, String content) {
		this.api = api;
		this.status = status;
		this.message = message;
		this.accessKey = accessKey;
		this.content = content;
	}
}
