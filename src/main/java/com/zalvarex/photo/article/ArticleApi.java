/*
 * Wraps the server's article endpoints as HTTPS POST calls. Every request method reads the stored
 * user id and access key from preferences at call time and adds them as the first two parameters.
 * It then adds its own fields and hands the list, one of the URLs below and the caller's listener
 * to HttpPostTask, so results arrive only through the listener. The URLs are fixed once, when the
 * class loads, from the host and port in ServerConfig, and one shared instance comes from
 * getInstance.
 */
package com.zalvarex.photo.article;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticleApi {

	private static ArticleApi instance = null;
	/**
	 * Copied from ServerConfig at class load. These must stay declared above the URL fields,
	 * because static initializers run in textual order and every URL reads them.
	 */
	static String API_HOST = ServerConfig.API_HOST;
	static int API_PORT =ServerConfig. API_PORT;

	/**
	 * Each URL is concatenated once during class initialization, so assigning API_HOST or API_PORT
	 * later changes no URL already built.
	 */
	public static String URL_Note_Circle_Add = "https://" + API_HOST + ":" + API_PORT + "/api/article/circle/add";
	public static String URL_Note_Tags_Add = "https://" + API_HOST + ":" + API_PORT + "/api/article/tags/add";
	public static String URL_Note_Tags_Remove = "https://" + API_HOST + ":" + API_PORT + "/api/article/tags/remove";
	public static String URL_Note_Tags_Query = "https://" + API_HOST + ":" + API_PORT + "/api/article/tags/query";
	public static String URL_Note_Circle_Add_Web_Img = "https://" + API_HOST + ":" + API_PORT + "/api/article/circle/add/web/img";
	
	public static String URL_Note_Circle_Query = "https://" + API_HOST + ":" + API_PORT + "/api/article/circle/query";
	public static String URL_Note_User_Visit_Query = "https://" + API_HOST + ":" + API_PORT + "/api/article/user/visit/query";
	
	static String URL_Note_Add_Web = "https://" + API_HOST + ":" + API_PORT + "/api/article/add/web";
	static String URL_Note_Reply_Web = "https://" + API_HOST + ":" + API_PORT + "/api/article/reply/web";

	static String URL_Note_Query = "https://" + API_HOST + ":" + API_PORT + "/api/article/query";

	static String URL_Note_Reply_List = "https://" + API_HOST + ":" + API_PORT + "/api/article/reply/list";
	static String URL_Note_Reply = "https://" + API_HOST + ":" + API_PORT + "/api/article/reply";

	static String URL_Note_Delete = "https://" + API_HOST + ":" + API_PORT + "/api/article/delete";
	static String URL_Note_Add = "https://" + API_HOST + ":" + API_PORT + "/api/article/add";
	static String URL_Note_List_My = "https://" + API_HOST + ":" + API_PORT + "/api/article/list/my";
	
	static String URL_Note_Detail = "https://" + API_HOST + ":" + API_PORT + "/api/article/detail";
	static String URL_Note_Detail_Url = "https://" + API_HOST + ":" + API_PORT + "/api/article/detail/url";

	protected ArticleApi() {

	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static ArticleApi getInstance() {
		if (instance == null) {
			instance = new ArticleApi();
		}
		return instance;
	}

	/**
	 * Requests one page of the current user's own list; page is sent as its decimal string, so 2
	 * becomes "2".
	 */
	public void noteList(int page, OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));
		params.add(new NameValuePair("page", String.valueOf(page)));

		HttpPostTask.execute(listener, params, URL_Note_List_My);
	}
	
	public void noteDetail(String id,OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));
		params.add(new NameValuePair("id", id));

		HttpPostTask.execute(listener, params, URL_Note_Detail);
	}

	/**
	 * Like noteDetail, but the article is looked up by its url instead of its id.
	 */
	public void docDetailByUrl(String url, OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));
		params.add(new NameValuePair("url", url));

		HttpPostTask.execute(listener, params, URL_Note_Detail_Url);
	}

		
	/**
	 * Asks the server to delete the article with this id. Nothing is removed locally here, so
	 * callers update their own list when the listener fires.
	 */
	public void delete(String id, OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));

		params.add(new NameValuePair("id", id));

		HttpPostTask.execute(listener, params, URL_Note_Delete);
	}

	/**
	 * 添加笔记
	 * 
	 * @param id
	 *            笔记id，为null时发送空字符串
	 * @param title
	 *            笔记标题
	 * @param desc
	 *            笔记描述
	 * @param text
	 *            笔记内容
	 * @param imgs
	 *            笔记图片列表
	 * @param tags
	 *            笔记标签列表
	 * @param listener
	 */
	public void addNote(String id, String title, String desc, String text, ArrayList<String> imgs, ArrayList<String> tags,
			String url, OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		// Only id gets a null fallback; title, desc, text and url are passed as given.
		if (id == null) {
			id = "";
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));
		params.add(new NameValuePair("id", id));

		params.add(new NameValuePair("title", title));
		params.add(new NameValuePair("text", text));
		params.add(new NameValuePair("desc", desc));

		// Each list is flattened into one string by StringUtils.toArrayStr and sent under the
		// singular keys img and tag.
		String imgstr = StringUtils.toArrayStr(imgs);
		String tagstr = StringUtils.toArrayStr(tags);

		params.add(new NameValuePair("img", imgstr));
		params.add(new NameValuePair("tag", tagstr));
		params.add(new NameValuePair("url", url));

		HttpPostTask.execute(listener, params, URL_Note_Add);
	}

	/**
	 * Queries a page of articles filtered by target user, circle and tag. Unlike noteList, the
	 * page index goes under the key p; ArticleListFragment passes empty strings for filters it has
	 * not set.
	 */
	public void noteQuery(String targetUserId, String circleId, String tag, int pageIdx, OnTaskCompleted listener)
	{
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));
		params.add(new NameValuePair("targetUserId", targetUserId));
		params.add(new NameValuePair("circleId", circleId));
		params.add(new NameValuePair("tag", tag));
		params.add(new NameValuePair("p", String.valueOf(pageIdx)));

		HttpPostTask.execute(listener, params, URL_Note_Query);

	}

}
