/*
 * Sends chapter list and chapter detail requests to the server as POST form parameters through
 * HttpPostTask, and hands each raw response to the caller's OnTaskCompleted listener. One lazily
 * created instance is shared. Both endpoint URLs are built once, when the class loads, from
 * ServerConfig's host and port.
 */
package com.zalvarex.photo.discover.creative.novel;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;

import java.util.ArrayList;

public class NovelApi {
	
	private static NovelApi mInstance = null;

	protected NovelApi() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static NovelApi getInstance() {
		if (mInstance == null) {
			mInstance = new NovelApi();
		}
		return mInstance;
	}
	
	/**
	 * These copies must be declared above the URL fields, because static initializers run in text
	 * order. They are read once, so later changes to ServerConfig do not reach the URLs.
	 */
	static String API_HOST = ServerConfig.API_HOST;
	static int API_PORT = ServerConfig.API_PORT;

	public static String URL_Chapter_Query = "https://" + API_HOST + ":" + API_PORT + "/api/creative/novel/chapter/list";
	public static String URL_Chapter_Detail = "https://" + API_HOST + ":" + API_PORT + "/api/creative/novel/chapter/detail";

	/**
	 * p is sent as its decimal string, so a page of 3 goes out as "3". The parameter order here is
	 * the order the pairs are added.
	 */
	public void queryChapterList(String works_id, int p, String tag, OnTaskCompleted listener ) {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("p", String.valueOf(p)));
		params.add(new NameValuePair("worksId", works_id));
		params.add(new NameValuePair("tag", tag));

		HttpPostTask.execute(listener, params, URL_Chapter_Query);
	}

	public void getChapterDetail(String id, OnTaskCompleted listener) {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("id", id));

		HttpPostTask.execute(listener, params, URL_Chapter_Detail);
	}

}
