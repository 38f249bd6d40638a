package com.zalvarex.photo.browser.hot;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门网站: 服务器按记录的访问次数排出的网站.
 */
public class SiteHotApi {

	private static SiteHotApi mInstance = null;

	static String API_HOST = ServerConfig.API_HOST;
	static int API_PORT = ServerConfig.API_PORT;

	static String URL_Site_Hot = "https://" + API_HOST + ":" + API_PORT + "/api/web/site/hot";

	protected SiteHotApi() {
	}

	public static SiteHotApi getInstance() {
		if (mInstance == null) {
			mInstance = new SiteHotApi();
		}
		return mInstance;
	}

	/**
	 * @param tag
	 *            只要标题或地址含有这段文字的网站, 空为全部
	 * @param page
	 *            页码, 从0开始
	 */
	public void query(String tag, int page, OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));
		params.add(new NameValuePair("tag", tag));
		params.add(new NameValuePair("p", String.valueOf(page)));

		HttpPostTask.execute(listener, params, URL_Site_Hot);
	}
}
