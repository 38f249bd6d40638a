/*
 * Client for the movie endpoints. Each method builds form parameters and hands them, with a URL
 * and the caller's listener, to HttpPostTask, so results arrive through OnTaskCompleted rather
 * than as return values. The URLs are fixed at class load from ServerConfig's host and port. Calls
 * made on behalf of the signed-in user add a userId and accessKey, read from PreferenceUtils at
 * the moment of the call.
 */
package com.zalvarex.photo.discover.movie;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieApi {
	
	/**
	 * Read once at class load, before the URL fields below are concatenated from them, so each URL
	 * string is built a single time.
	 */
	static String API_HOST = ServerConfig.API_HOST;
	static int API_PORT = ServerConfig.API_PORT;

	//电影频道
	public static String URL_Query = "https://" + API_HOST + ":" + API_PORT + "/api/movie/query";
	public static String URL_Search = "https://" + API_HOST + ":" + API_PORT + "/api/movie/search";
	
	//电影详情
	public static String URL_Get_Detail = "https://" + API_HOST + ":" + API_PORT + "/api/movie/detail";

	public static String Url_Book_Read = "https://" + API_HOST + ":" + API_PORT + "/api/movie/read";
	public static String Url_Book_Share_List = "https://" + API_HOST + ":" + API_PORT + "/api/movie/share/list";
	public static String Url_Book_Share_List_User = "https://" + API_HOST + ":" + API_PORT + "/api/movie/share/list/user";
	public static String Url_Book_Share_List_My = "https://" + API_HOST + ":" + API_PORT + "/api/movie/share/list/my";
	
	
	private static MovieApi mInstance = null;	
	protected MovieApi() {		
	}

	/**
	 * Creates the shared instance lazily on the first call; the class keeps no per-instance state.
	 */
	public static MovieApi getInstance() {
		if (mInstance == null) {
			mInstance = new MovieApi();
		}
		return mInstance;
	}	

	/**
	 * query and search pass the caller's parameter list through unchanged.
	 */
	public void query(List<NameValuePair> queryMap, OnTaskCompleted listener) {
		HttpPostTask.execute(listener, queryMap, URL_Query);
	}

	public void search(List<NameValuePair> queryMap, OnTaskCompleted listener) {
		HttpPostTask.execute(listener, queryMap, URL_Search);
	}
	
	//电影详情
	public void getDetail(String id, OnTaskCompleted listener) {
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 
        params.add(new NameValuePair("id", id));
		HttpPostTask.execute(listener, params, URL_Get_Detail);
	}
	
	//已读/未读
	public void read(String id, int state, OnTaskCompleted listener) {
		
		// The state is sent as its decimal string, so a state of 1 goes out as "1".
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));
        params.add(new NameValuePair("id", id));
        params.add(new NameValuePair("state", String.valueOf(state)));
		HttpPostTask.execute(listener, params, Url_Book_Read);
	}
	
	//动态
	public void shareList(int page, 
			 OnTaskCompleted listener) {
		
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 
        // The page number travels as parameter p, so page 2 is sent as "2".
        params.add(new NameValuePair("p", String.valueOf(page)));
		HttpPostTask.execute(listener, params, Url_Book_Share_List);
	}	
	
	//用户动态
	public void userShareList(String userId, int page, 
			 OnTaskCompleted listener) {
		
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 
        // String.valueOf on a null userId sends the text null instead of dropping the parameter.
        params.add(new NameValuePair("userId", String.valueOf(userId)));
        params.add(new NameValuePair("p", String.valueOf(page)));
		HttpPostTask.execute(listener, params, Url_Book_Share_List_User);
	}	
	
	//我的动态
	public void myShareList(int page, 
			 OnTaskCompleted listener) {
		
		// Same request as userShareList, but for the stored user, with the access key added.
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 
        params.add(new NameValuePair("userId", String.valueOf(userId)));
        params.add(new NameValuePair("accessKey", String.valueOf(accessKey)));
        params.add(new NameValuePair("p", String.valueOf(page)));
		HttpPostTask.execute(listener, params, Url_Book_Share_List_My);
	}	
}
