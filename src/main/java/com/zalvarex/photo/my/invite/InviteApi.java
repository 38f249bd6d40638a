/*
 * Sends the three invite requests to the server as HTTP POST form pairs through HttpPostTask. The
 * URLs are built from the ServerConfig host and port when the class loads. inviteCode and
 * inviteCount add the stored user id and access key from PreferenceUtils; regist takes every field
 * from its arguments. Each reply reaches the given listener as a raw string, for InviteCode or
 * InviteCount to parse.
 */
package com.zalvarex.photo.my.invite;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * API impl.
 */
public class InviteApi {

	static String API_HOST = ServerConfig.API_HOST;
	static int API_PORT = ServerConfig.API_PORT;

	/**
	 * Fixed at class initialization, so later changes to API_HOST or API_PORT do not alter these
	 * URLs.
	 */
	static String URL_Invite_Code = "https://" + API_HOST + ":" + API_PORT + "/api/invite/code";
	static String URL_Invite_Count = "https://" + API_HOST + ":" + API_PORT + "/api/invite/count";
	static String URL_Invite_Regist = "https://" + API_HOST + ":" + API_PORT + "/api/invite/regist";
	    
   /**
    * All members are static, so no instance is needed.
    */
   protected InviteApi(){
	   
   }
	
	public static void inviteCode(String name,String phone,OnTaskCompleted listener) {
		
		String userId = PreferenceUtils.getUserId();
	    String accessKey = PreferenceUtils.getAccessKey();
	    List<NameValuePair> h = new ArrayList<NameValuePair>();
	    h.add(new NameValuePair("userId", userId));
	    h.add(new NameValuePair("accessKey", accessKey));
	    h.add(new NameValuePair("name", name));
	    h.add(new NameValuePair("phone", phone));
	    
		HttpPostTask.execute(listener,h,URL_Invite_Code);		
	}
	
	public static void inviteCount(OnTaskCompleted listener) {
		
		String userId = PreferenceUtils.getUserId();
	    String accessKey = PreferenceUtils.getAccessKey();		
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("userId", userId));
		h.add(new NameValuePair("accessKey", accessKey));

		HttpPostTask.execute(listener, h, URL_Invite_Count);
	}

	/**
	 * userId here comes from the caller, not from PreferenceUtils, and no access key is sent.
	 */
	public static void regist(String userId,String userPwd,String rePwd,String inviteCode,String phone,String name,OnTaskCompleted listener) {
		
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("userId", userId));
		h.add(new NameValuePair("userPwd", userPwd));
		h.add(new NameValuePair("rePwd", rePwd));
		h.add(new NameValuePair("inviteCode", inviteCode));
		h.add(new NameValuePair("name", name));
		h.add(new NameValuePair("phone", phone));

		HttpPostTask.execute(listener, h, URL_Invite_Regist);
	}	
}
