package com.zalvarex.photo.my.record;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 访问记录API: 服务器记下用户打开过的网页, 文章, 图书和电影, 这里按频道分页查询和删除.
 */
public class VisitRecordApi {

	static String API_HOST = ServerConfig.API_HOST;
	static int API_PORT = ServerConfig.API_PORT;

	static String URL_Visit_Query = "https://" + API_HOST + ":" + API_PORT + "/api/visit/query";
	static String URL_Visit_Delete = "https://" + API_HOST + ":" + API_PORT + "/api/visit/delete";

	protected VisitRecordApi() {
	}

	/**
	 * 查询访问记录
	 * 
	 * @param page
	 *            页码, 从0开始
	 * @param channel
	 *            频道名: 全部, 原创, 链接, 文章, 图书, 电影
	 * @param targetUserId
	 *            查看谁的记录, 空为自己
	 */
	public static void getVisitList(int page, String channel, String targetUserId, int type, int shareType,
			OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));
		params.add(new NameValuePair("channelName", channel));
		params.add(new NameValuePair("targetUserId", targetUserId));
		params.add(new NameValuePair("type", String.valueOf(type)));
		params.add(new NameValuePair("shareType", String.valueOf(shareType)));
		params.add(new NameValuePair("p", String.valueOf(page)));

		HttpPostTask.execute(listener, params, URL_Visit_Query);
	}

	/**
	 * 删除一条访问记录
	 */
	public static void deleteItem(String id, OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));
		params.add(new NameValuePair("id", id));

		HttpPostTask.execute(listener, params, URL_Visit_Delete);
	}
}
