package com.zalvarex.photo.my.favorite;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏API: 按频道分页查询自己的收藏, 删除一条收藏, 收藏网页上的图片.
 * 收藏的添加(按id)走 api.UserFavApi 的 /api/fav/add, 查询也用它的 /api/fav/query.
 */
public class FavoriteApi {

	static String API_HOST = ServerConfig.API_HOST;
	static int API_PORT = ServerConfig.API_PORT;

	static String URL_Fav_Query = "https://" + API_HOST + ":" + API_PORT + "/api/fav/query";
	static String URL_Fav_Delete = "https://" + API_HOST + ":" + API_PORT + "/api/fav/delete";
	static String URL_Fav_Web_Img = "https://" + API_HOST + ":" + API_PORT + "/api/fav/web/img";

	protected FavoriteApi() {
	}

	/**
	 * 查询收藏
	 * 
	 * @param page
	 *            页码, 从0开始
	 * @param channel
	 *            频道名: 全部, 链接, 文章, 图书, 电影
	 */
	public static void query(int page, String channel, int type, int shareType, OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));
		params.add(new NameValuePair("channelName", channel));
		params.add(new NameValuePair("type", String.valueOf(type)));
		params.add(new NameValuePair("shareType", String.valueOf(shareType)));
		params.add(new NameValuePair("p", String.valueOf(page)));

		HttpPostTask.execute(listener, params, URL_Fav_Query);
	}

	/**
	 * 删除自己的一条收藏
	 */
	public static void delete(String id, OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));
		params.add(new NameValuePair("id", id));

		HttpPostTask.execute(listener, params, URL_Fav_Delete);
	}

	/**
	 * 收藏网页中的一张图片
	 * 
	 * @param url
	 *            图片所在网页
	 * @param title
	 *            网页标题
	 * @param img
	 *            图片地址
	 * @param text
	 *            备注
	 */
	public static void favoriteWebImage(String url, String title, String img, String text,
			ArrayList<String> tags, OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));
		params.add(new NameValuePair("url", url));
		params.add(new NameValuePair("title", title));
		params.add(new NameValuePair("img", img));
		params.add(new NameValuePair("text", text));
		params.add(new NameValuePair("tags", StringUtils.toArrayStr(tags)));

		HttpPostTask.execute(listener, params, URL_Fav_Web_Img);
	}
}
