/*
 * Posts each page visit to the history endpoint. It also keeps a local back/forward list of URLs,
 * with idx as the cursor, which getInstance seeds with the home page. add trims entries after the
 * cursor and appends the new page. goBack and goForward move the cursor within the list's bounds.
 */
package com.zalvarex.photo.api;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class WebHistoryApi {

	private static WebHistoryApi mInstance = null;

	static String API_HOST = ServerConfig.API_HOST;
	static int API_PORT = ServerConfig.API_PORT;

	static String URL_Web_History_Add = "https://" + API_HOST + ":" + API_PORT
			+ "/api/web/history/add";

	ArrayList<String> urls = new ArrayList<String>();
	int idx = 0;

	protected WebHistoryApi() {
	}

	public static WebHistoryApi getInstance() {
		if (mInstance == null) {
			mInstance = new WebHistoryApi();
			mInstance.init();
		}
		return mInstance;
	}

	private void init() {
		urls.add(ServerConfig.Navigation_Home);
		idx = 0;
	}

	public void add(String title, String url, long date, OnTaskCompleted listener) {

		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));
		params.add(new NameValuePair("title", title));
		params.add(new NameValuePair("url", url));
		params.add(new NameValuePair("date", date + ""));

		HttpPostTask.execute(listener, params, URL_Web_History_Add);

		// Keeps entries 0..idx and drops any forward history, then appends url unless it repeats
		// the last entry. For example, [H,A,B] with idx 1 plus C becomes [H,A,C] with idx 2.
		ArrayList<String> urlsTmp = new ArrayList<String>();
		for (int i = 0; i <= idx; i++) {
			urlsTmp.add(urls.get(i));
		}
		urls = urlsTmp;

		String lastUrl = urls.get(urls.size() - 1);
		if (!lastUrl.equals(url)) {
			urls.add(url);
		}
		idx = urls.size() - 1;
	}

	/**
	 * Steps the cursor back, stopping at 0 on the home entry, and returns the URL there.
	 */
	public String goBack() {
		if (idx > 0) {
			idx--;
		}
		return urls.get(idx);
	}

	public String goForward() {
		if (idx < urls.size() - 1) {
			idx++;
		}
		return urls.get(idx);
	}

	public String getLastUrl() {
		if (idx < 0) {
			idx = 0;
		}

		if (idx > urls.size() - 1) {
			idx = urls.size();
		}
		return urls.get(idx);
	}
}
