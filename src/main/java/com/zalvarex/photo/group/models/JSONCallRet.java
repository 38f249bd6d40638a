/*
 * Pairs the code and api numbers that JSONResult.parseRet reads from a reply.
 */
package com.zalvarex.photo.group.models;

// 调用返回，api用户标记api，共享api调用
public class JSONCallRet {

	public int code = 0;
	public int api = 0;

	public JSONCallRet(int code, int api) {
		this.api = api;
	    this.code = code;
	}

}
