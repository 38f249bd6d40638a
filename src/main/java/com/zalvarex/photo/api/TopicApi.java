package com.zalvarex.photo.api;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hobby circles and their topics: circles (create, follow, list by city, tag, follower or map
 * box), topics and topic replies (post, list, read, delete). Every call carries the logged-in
 * userId and accessKey; the user a list is about goes as targetUserId.
 */
public class TopicApi {

	private static TopicApi mInstance = null;

	static String API_HOST = ServerConfig.API_HOST;
	static int API_PORT = ServerConfig.API_PORT;

	static String URL_Topic_Query = "https://" + API_HOST + ":" + API_PORT + "/api/topic/query";
	static String URL_Topic_Detail = "https://" + API_HOST + ":" + API_PORT + "/api/topic/detail";
	static String URL_Topic_Visited = "https://" + API_HOST + ":" + API_PORT + "/api/topic/visited";
	static String URL_Topic_Add = "https://" + API_HOST + ":" + API_PORT + "/api/topic/add";
	static String URL_Topic_Add_Web = "https://" + API_HOST + ":" + API_PORT + "/api/topic/add/web";
	static String URL_Topic_Reply = "https://" + API_HOST + ":" + API_PORT + "/api/topic/reply";
	static String URL_Topic_Reply_Web = "https://" + API_HOST + ":" + API_PORT + "/api/topic/reply/web";
	static String URL_Topic_Delete = "https://" + API_HOST + ":" + API_PORT + "/api/topic/delete";

	static String URL_Topic_Circle_Add = "https://" + API_HOST + ":" + API_PORT + "/api/topic/circle/add";
	static String URL_Topic_Circle_Add_Web = "https://" + API_HOST + ":" + API_PORT + "/api/topic/circle/add/web";
	static String URL_Topic_Circle_Focus = "https://" + API_HOST + ":" + API_PORT + "/api/topic/circle/focus";
	static String URL_Topic_Circle_Query = "https://" + API_HOST + ":" + API_PORT + "/api/topic/circle/query";
	static String URL_Topic_Circle_Geofilter = "https://" + API_HOST + ":" + API_PORT + "/api/topic/circle/geofilter";

	protected TopicApi() {
	}

	public static TopicApi getInstance() {
		if (mInstance == null) {
			mInstance = new TopicApi();
		}

		return mInstance;
	}

	private List<NameValuePair> accountParams() {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));
		return params;
	}

	/**
	 * Topics, newest first, page by page (p from 0). Each filter is left out when empty: the
	 * author (userId), the circle, the thread (rootId: the topic first, then its replies in floor
	 * order) and a tag.
	 */
	public void topicQuery(String userId, String circleId, String rootId, String tag, int page,
			OnTaskCompleted listener) {
		List<NameValuePair> params = accountParams();
		params.add(new NameValuePair("targetUserId", userId));
		params.add(new NameValuePair("circleId", circleId));
		params.add(new NameValuePair("rootId", rootId));
		params.add(new NameValuePair("tag", tag));
		params.add(new NameValuePair("p", String.valueOf(page)));

		HttpPostTask.execute(listener, params, URL_Topic_Query);
	}

	/** One topic or reply; "content" is the item. */
	public void topicDetailQuery(String id, OnTaskCompleted listener) {
		List<NameValuePair> params = accountParams();
		params.add(new NameValuePair("id", id));

		HttpPostTask.execute(listener, params, URL_Topic_Detail);
	}

	/** The topics whose threads the logged-in user opened, last opened first. */
	public void userVisitedTopicQuery(int page, OnTaskCompleted listener) {
		List<NameValuePair> params = accountParams();
		params.add(new NameValuePair("p", String.valueOf(page)));

		HttpPostTask.execute(listener, params, URL_Topic_Visited);
	}

	/** A new topic in a circle; imgs is the array text of the uploaded pictures. */
	public void topicAdd(String circleId, String text, String imgs, OnTaskCompleted listener) {
		List<NameValuePair> params = accountParams();
		params.add(new NameValuePair("circleId", circleId));
		params.add(new NameValuePair("text", text));
		params.add(new NameValuePair("imgs", imgs));

		HttpPostTask.execute(listener, params, URL_Topic_Add);
	}

	/** A new topic in a circle that shares a web page (its url, title and picture). */
	public void topicAddWeb(int type, String circleId, String url, String img, String title, String text,
			ArrayList<String> tags, OnTaskCompleted listener) {
		List<NameValuePair> params = accountParams();
		params.add(new NameValuePair("type", String.valueOf(type)));
		params.add(new NameValuePair("circleId", circleId));
		params.add(new NameValuePair("url", url));
		params.add(new NameValuePair("img", img));
		params.add(new NameValuePair("title", title));
		params.add(new NameValuePair("text", text));
		params.add(new NameValuePair("tags", StringUtils.toArrayStr(tags)));

		HttpPostTask.execute(listener, params, URL_Topic_Add_Web);
	}

	/** A reply in a topic's thread; imgs is the array text of the uploaded pictures. */
	public void topicReply(String topicId, String text, String imgs, OnTaskCompleted listener) {
		List<NameValuePair> params = accountParams();
		params.add(new NameValuePair("topicId", topicId));
		params.add(new NameValuePair("text", text));
		params.add(new NameValuePair("imgs", imgs));

		HttpPostTask.execute(listener, params, URL_Topic_Reply);
	}

	/** A reply in a topic's thread that shares a web page (its url, title and picture). */
	public void topicReplyWeb(int type, String topicId, String url, String img, String title, String text,
			OnTaskCompleted listener) {
		List<NameValuePair> params = accountParams();
		params.add(new NameValuePair("type", String.valueOf(type)));
		params.add(new NameValuePair("topicId", topicId));
		params.add(new NameValuePair("url", url));
		params.add(new NameValuePair("img", img));
		params.add(new NameValuePair("title", title));
		params.add(new NameValuePair("text", text));

		HttpPostTask.execute(listener, params, URL_Topic_Reply_Web);
	}

	/** Deletes a topic or reply of the logged-in user. */
	public void deleteTopic(String id, OnTaskCompleted listener) {
		List<NameValuePair> params = accountParams();
		params.add(new NameValuePair("id", id));

		HttpPostTask.execute(listener, params, URL_Topic_Delete);
	}

	/** Creates a circle; lat/lng 0 means it has no place. */
	public void addTopicCircle(String city, String name, String desc, String img, ArrayList<String> tags,
			double lat, double lng, OnTaskCompleted listener) {
		List<NameValuePair> params = accountParams();
		params.add(new NameValuePair("city", city));
		params.add(new NameValuePair("name", name));
		params.add(new NameValuePair("desc", desc));
		params.add(new NameValuePair("img", img));
		params.add(new NameValuePair("tags", StringUtils.toArrayStr(tags)));
		params.add(new NameValuePair("lat", String.valueOf(lat)));
		params.add(new NameValuePair("lng", String.valueOf(lng)));

		HttpPostTask.execute(listener, params, URL_Topic_Circle_Add);
	}

	/** Creates a circle named after a web page, with its picture as the cover. */
	public void addTopicCircleWebImg(String name, String img, String url, OnTaskCompleted listener) {
		List<NameValuePair> params = accountParams();
		params.add(new NameValuePair("name", name));
		params.add(new NameValuePair("img", img));
		params.add(new NameValuePair("url", url));

		HttpPostTask.execute(listener, params, URL_Topic_Circle_Add_Web);
	}

	/** The logged-in user follows the circle. */
	public void focusTopicCircle(String circleId, OnTaskCompleted listener) {
		List<NameValuePair> params = accountParams();
		params.add(new NameValuePair("circleId", circleId));

		HttpPostTask.execute(listener, params, URL_Topic_Circle_Focus);
	}

	/**
	 * Circles, newest first, page by page (p from 0). Each filter is left out when empty: the city,
	 * a tag, and focusUserId (only the circles that user follows).
	 */
	public void topicCircleQuery(String city, String tag, int page, String focusUserId,
			OnTaskCompleted listener) {
		List<NameValuePair> params = accountParams();
		params.add(new NameValuePair("city", city));
		params.add(new NameValuePair("tag", tag));
		params.add(new NameValuePair("p", String.valueOf(page)));
		params.add(new NameValuePair("focusUserId", focusUserId));

		HttpPostTask.execute(listener, params, URL_Topic_Circle_Query);
	}

	/** The circles whose place lies in the box. */
	public void geofilter(double latMin, double lngMin, double latMax, double lngMax, OnTaskCompleted listener) {
		List<NameValuePair> params = accountParams();
		params.add(new NameValuePair("latMin", String.valueOf(latMin)));
		params.add(new NameValuePair("lngMin", String.valueOf(lngMin)));
		params.add(new NameValuePair("latMax", String.valueOf(latMax)));
		params.add(new NameValuePair("lngMax", String.valueOf(lngMax)));

		HttpPostTask.execute(listener, params, URL_Topic_Circle_Geofilter);
	}
}
