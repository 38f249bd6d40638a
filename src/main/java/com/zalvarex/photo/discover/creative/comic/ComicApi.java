/*
 * Wraps the two chapter endpoints of the comic service behind one lazily created shared instance.
 * Each call packs its arguments into name-value pairs and hands them, with a fixed URL, to
 * HttpPostTask, which delivers the response string to the caller's OnTaskCompleted;
 * ComicChapterDetail.parse reads the detail response.
 */
package com.zalvarex.photo.discover.creative.comic;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;

import java.util.ArrayList;

public class ComicApi {
	private static ComicApi mInstance = null;

	static String API_HOST = ServerConfig.API_HOST;
	static int API_PORT = ServerConfig.API_PORT;

	/**
	 * Both URLs are concatenated once, at class initialization, so later changes to API_HOST or
	 * API_PORT do not reach them.
	 */
	public static String URL_Chapter_Query = "https://" + API_HOST + ":" + API_PORT + "/api/creative/comic/chapter/list";
	public static String URL_Chapter_Detail = "https://" + API_HOST + ":" + API_PORT + "/api/creative/comic/chapter/detail";

	protected ComicApi() {
	}

	public static ComicApi getInstance() {
		if (mInstance == null) {
			mInstance = new ComicApi();
		}

		return mInstance;
	}

	public void queryChapterList(String worksId, int p, String tag, final OnTaskCompleted listener) {
		ArrayList<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("p", String.valueOf(p)));
		h.add(new NameValuePair("worksId", worksId));
		h.add(new NameValuePair("tag", tag));

		HttpPostTask.execute(listener, h, URL_Chapter_Query);
	}

	public void getChapterDetail(String id, final OnTaskCompleted listener) {
		ArrayList<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("id", id));

		HttpPostTask.execute(listener, h, URL_Chapter_Detail);
	}
}
