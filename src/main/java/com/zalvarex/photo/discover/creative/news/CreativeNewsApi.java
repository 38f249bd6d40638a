/*
 * Builds and sends the POST requests for creative news: a paged query, and adding documents to a
 * works. Both endpoint URLs are built from the ServerConfig host and port. Each call hands its
 * parameters and listener to HttpPostTask.execute, and the listener receives the response string.
 * Callers reach the methods through a lazily created shared instance.
 */
package com.zalvarex.photo.discover.creative.news;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CreativeNewsApi {

	static String API_HOST = ServerConfig.API_HOST;
	static int API_PORT = ServerConfig.API_PORT;
	
	/**
	 * Computed once at class initialisation, so these URLs keep the host and port read at that
	 * moment.
	 */
	public static String URL_Query = "https://" + API_HOST + ":" + API_PORT
			+ "/api/creative/news/query";
	
	public static String URL_Creative_News_Add = "https://" + API_HOST + ":" + API_PORT
			+ "/api/creative/news/add";
	
	/**
	 * Created on first call and reused by later calls.
	 */
	public static CreativeNewsApi getInstance() {
		if (null == mInstance) {
			mInstance = new CreativeNewsApi();
		}
		return mInstance;
	}

	protected CreativeNewsApi() {
	}

	private static CreativeNewsApi mInstance = null;
	
	/**
	 * p is the page index sent as text, e.g. page 2 becomes "2". The fragment passes its circleId
	 * as worksId.
	 */
	public void query(String userId, String worksId, String tag, int p, OnTaskCompleted listener) {
		
		ArrayList<NameValuePair> h = new ArrayList<NameValuePair>();	
		h.add(new NameValuePair("p", String.valueOf(p)));
		h.add(new NameValuePair("userId", userId));
		h.add(new NameValuePair("worksId", worksId));
		h.add(new NameValuePair("tag", tag));
	    HttpPostTask.execute(listener, h, URL_Query);
		
	}
	
	/**
	 * User id and access key are read from preferences at call time. Both lists are serialised by
	 * StringUtils.toArrayStr before being sent.
	 */
	public void addDocList(String worksId, ArrayList<String> idList, ArrayList<String> tags, OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		String docIdStr = StringUtils.toArrayStr(idList);
		
		 List<NameValuePair> list = new ArrayList<NameValuePair>();
		 list.add(new NameValuePair("worksId", worksId));
		 list.add(new NameValuePair("docIdList", docIdStr));
		 list.add(new NameValuePair("userId", userId));
		 String tagstr = StringUtils.toArrayStr(tags);
		 list.add(new NameValuePair("tags", tagstr));
		 list.add(new NameValuePair("accessKey", accessKey));
		 HttpPostTask.execute(listener, list,
				 URL_Creative_News_Add);
	}
	
}
