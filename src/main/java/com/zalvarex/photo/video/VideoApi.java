package com.zalvarex.photo.video;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Videos: share a web video (its cover, name, description, tags, the video address and the page it
 * came from), list them page by page (optionally by tag or text) and read one.
 */
public class VideoApi {

	static String API_HOST = ServerConfig.API_HOST;
	static int API_PORT = ServerConfig.API_PORT;

	//视频列表
	public static String URL_Query = "https://" + API_HOST + ":" + API_PORT + "/api/video/query";

	//视频详情
	public static String URL_Get_Detail = "https://" + API_HOST + ":" + API_PORT + "/api/video/detail";

	//分享网页视频
	public static String URL_Share_Web = "https://" + API_HOST + ":" + API_PORT + "/api/video/share/web";

	private static VideoApi mInstance = null;

	protected VideoApi() {
	}

	public static VideoApi getInstance() {
		if (mInstance == null) {
			mInstance = new VideoApi();
		}
		return mInstance;
	}

	/**
	 * Page p (from 0) of the videos, newest first; an empty tag or q lists them all.
	 */
	public void query(int page, String tag, String q, OnTaskCompleted listener) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("p", String.valueOf(page)));
		params.add(new NameValuePair("tag", tag == null ? "" : tag));
		params.add(new NameValuePair("q", q == null ? "" : q));
		HttpPostTask.execute(listener, params, URL_Query);
	}

	//视频详情
	public void getDetail(String id, OnTaskCompleted listener) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("id", id));
		HttpPostTask.execute(listener, params, URL_Get_Detail);
	}

	/**
	 * Shares a video found on a web page: name and desc become the video's title and text, img its
	 * cover; videoUrl is the video itself and pageUrl the page it was found on.
	 */
	public void shareWebVideo(String name, String desc, String img, ArrayList<String> tags, String videoUrl,
			String pageUrl, OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));
		params.add(new NameValuePair("title", name));
		params.add(new NameValuePair("text", desc));
		params.add(new NameValuePair("img", img));
		params.add(new NameValuePair("tags", StringUtils.toArrayStr(tags)));
		params.add(new NameValuePair("video", videoUrl));
		params.add(new NameValuePair("url", pageUrl));
		HttpPostTask.execute(listener, params, URL_Share_Web);
	}
}
