package com.zalvarex.photo.discover.creative;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;

/**
 * Creative works (阅读): novels, comics, histories, classics, image sets and news of a work.
 */
public class CreativeApi {

	private static CreativeApi mInstance = null;

	static String API_HOST = ServerConfig.API_HOST;
	static int API_PORT = ServerConfig.API_PORT;

	public static String URL_Works_Query = "https://" + API_HOST + ":" + API_PORT + "/api/creative/works/query";
	public static String URL_Works_Add = "https://" + API_HOST + ":" + API_PORT + "/api/creative/works/add";

	protected CreativeApi() {
	}

	public static CreativeApi getInstance() {
		if (mInstance == null) {
			mInstance = new CreativeApi();
		}
		return mInstance;
	}

	/**
	 * Works of the type (typeName, all for "" or null) with the tag (all for ""), only those of
	 * userId when it is given; p is the page.
	 */
	public void query(String userId, String typeName, String tag, int p, OnTaskCompleted listener) {
		ArrayList<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("p", String.valueOf(p)));
		h.add(new NameValuePair("targetUserId", userId));
		h.add(new NameValuePair("type", typeName));
		h.add(new NameValuePair("tag", tag));
		HttpPostTask.execute(listener, h, URL_Works_Query);
	}

	/**
	 * Publishes a work of the current user; the reply's content is the new work's id.
	 */
	public void addWorks(String name, String desc, String img, String type, ArrayList<String> tags,
			OnTaskCompleted listener) {
		ArrayList<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("userId", PreferenceUtils.getUserId()));
		h.add(new NameValuePair("accessKey", PreferenceUtils.getAccessKey()));
		h.add(new NameValuePair("name", name));
		h.add(new NameValuePair("desc", desc));
		h.add(new NameValuePair("img", img));
		h.add(new NameValuePair("type", type));
		h.add(new NameValuePair("tags", StringUtils.toArrayStr(tags)));
		HttpPostTask.execute(listener, h, URL_Works_Add);
	}
}
