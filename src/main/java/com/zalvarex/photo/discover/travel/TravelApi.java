/*
 * Wraps the travel endpoints: each method packs its arguments into name/value pairs and hands
 * them, with the listener, to HttpPostTask for a POST to one fixed URL. read and myShareList also
 * add the stored userId and accessKey from PreferenceUtils; the other calls send only their own
 * arguments. One shared instance is created on the first getInstance call.
 */
package com.zalvarex.photo.discover.travel;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class TravelApi {

	private static TravelApi mInstance = null;
	/**
	 * API_HOST and API_PORT are declared before the URL fields because static fields initialize in
	 * text order. The URLs are built once at class load and do not follow later changes to
	 * ServerConfig.
	 */
	static String API_HOST = ServerConfig.API_HOST;
	static int API_PORT = ServerConfig.API_PORT;
	public static String URL_Query = "https://" + API_HOST + ":" + API_PORT
			+ "/api/travel/query";

	public static String URL_Search = "https://" + API_HOST + ":" + API_PORT
			+ "/api/travel/search";

	public static String URL_Get_Detail = "https://" + API_HOST + ":"
			+ API_PORT + "/api/travel/detail";

	public static String Url_Book_Read = "https://" + API_HOST + ":" + API_PORT
			+ "/api/travel/read";

	public static String Url_Book_Share_List = "https://" + API_HOST + ":"
			+ API_PORT + "/api/travel/share/list";
	
	public static String Url_Book_Share_List_User = "https://" + API_HOST + ":"
			+ API_PORT + "/api/travel/share/list/user";
	
	
	public static String Url_Book_Share_List_My = "https://" + API_HOST + ":"
			+ API_PORT + "/api/travel/share/list/my";
	
	
	/**
	 * Protected, so code outside the package and subclasses must use getInstance.
	 */
	protected TravelApi() {

	}

	public static TravelApi getInstance() {
		if (mInstance == null) {
			mInstance = new TravelApi();
		}
		return mInstance;
	}
	
	/**
	 * query and search pass the caller's pairs through unchanged.
	 */
	public void query(List<NameValuePair> queryMap, OnTaskCompleted listener) {
		HttpPostTask.execute(listener, queryMap, URL_Query);
	}
	
	public void search(List<NameValuePair> queryMap, OnTaskCompleted listener) {
		HttpPostTask.execute(listener, queryMap, URL_Search);
	}

	public void getDetail(String id, OnTaskCompleted listener) {
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("id", id));
		HttpPostTask.execute(listener, h, URL_Get_Detail);
	}
	
	public void read(String id, int state, OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("userId", userId));
		h.add(new NameValuePair("accessKey", accessKey));
		h.add(new NameValuePair("id", id));
		// state is sent as its decimal text; for example, 1 becomes "1".
		h.add(new NameValuePair("state", String.valueOf(state)));
		HttpPostTask.execute(listener, h, Url_Book_Read);
	}
	
	public void shareList(int p, OnTaskCompleted listener) {
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("p", String.valueOf(p)));
		HttpPostTask.execute(listener, h, Url_Book_Share_List);
	}
	
	public void userShareList(String userId, int p, OnTaskCompleted listener) {
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		// String.valueOf leaves a String unchanged but turns null into the text "null", so a
		// missing id is still sent as a value.
		h.add(new NameValuePair("userId", String.valueOf(userId)));
		h.add(new NameValuePair("p", String.valueOf(p)));
		HttpPostTask.execute(listener, h, Url_Book_Share_List_User);
	}
	
	public void myShareList(int p, OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("userId", String.valueOf(userId)));
		h.add(new NameValuePair("accessKey", String.valueOf(accessKey)));
		h.add(new NameValuePair("p", String.valueOf(p)));
		HttpPostTask.execute(listener, h, Url_Book_Share_List_My);
	}
	

}
