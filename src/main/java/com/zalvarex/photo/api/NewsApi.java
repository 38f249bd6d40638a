package com.zalvarex.photo.api;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * News posts (web pages or rich-text articles shared as news): the feed, one post, deleting one's
 * own.
 */
public class NewsApi {

	private static NewsApi mInstance = null;
	static String API_HOST = ServerConfig.API_HOST;
	static int API_PORT = ServerConfig.API_PORT;

	public static String URL_Query = "https://" + API_HOST + ":" + API_PORT + "/api/news/query";
	public static String URL_Detail = "https://" + API_HOST + ":" + API_PORT + "/api/news/detail";
	public static String URL_Delete = "https://" + API_HOST + ":" + API_PORT + "/api/news/delete";

	protected NewsApi() {
	}

	public static NewsApi getInstance() {
		if (mInstance == null) {
			mInstance = new NewsApi();
		}
		return mInstance;
	}

	/**
	 * Page p (from 0) of the news, newest first. Each filter is left out when empty: the author
	 * (userId), the circle, the tag and the sub-tag (tag1).
	 */
	public void newsQuery(String userId, String circleId, String tag, String tag1, int p,
			OnTaskCompleted listener) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("p", String.valueOf(p)));
		if (userId != null && userId.length() > 0) {
			params.add(new NameValuePair("userId", userId));
		}
		if (circleId != null && circleId.length() > 0) {
			params.add(new NameValuePair("circleId", circleId));
		}
		if (tag != null && tag.length() > 0) {
			params.add(new NameValuePair("tag", tag));
		}
		if (tag1 != null && tag1.length() > 0) {
			params.add(new NameValuePair("tag1", tag1));
		}
		HttpPostTask.execute(listener, params, URL_Query);
	}

	public void newsDetail(String id, OnTaskCompleted listener) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("id", id));
		HttpPostTask.execute(listener, params, URL_Detail);
	}

	/**
	 * Deletes one of the logged-in user's news posts.
	 */
	public void deleteNews(String id, OnTaskCompleted listener) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", PreferenceUtils.getUserId()));
		params.add(new NameValuePair("accessKey", PreferenceUtils.getAccessKey()));
		params.add(new NameValuePair("id", id));
		HttpPostTask.execute(listener, params, URL_Delete);
	}
}
