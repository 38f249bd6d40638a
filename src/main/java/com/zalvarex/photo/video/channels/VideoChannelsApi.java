package com.zalvarex.photo.video.channels;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Video channels: create one (the creator follows it), list them (by city, tag, the channels a
 * user follows, or a map box) and list the video posts of one channel. Every call carries the
 * logged-in userId and accessKey.
 */
public class VideoChannelsApi {

	private static VideoChannelsApi mInstance = null;

	static String API_HOST = ServerConfig.API_HOST;
	static int API_PORT = ServerConfig.API_PORT;

	static String URL_Channel_Add = "https://" + API_HOST + ":" + API_PORT + "/api/video/channel/add";
	static String URL_Channel_Query = "https://" + API_HOST + ":" + API_PORT + "/api/video/channel/query";
	static String URL_Channel_Geofilter = "https://" + API_HOST + ":" + API_PORT + "/api/video/channel/geofilter";
	static String URL_Channel_Share_Query = "https://" + API_HOST + ":" + API_PORT + "/api/video/channel/share/query";

	protected VideoChannelsApi() {
	}

	public static VideoChannelsApi getInstance() {
		if (mInstance == null) {
			mInstance = new VideoChannelsApi();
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
	 * Creates a channel named name with the cover img, tags and the place lat/lng.
	 */
	public void addTopicCircle(String name, String desc, String img, ArrayList<String> tags, double lat,
			double lng, OnTaskCompleted listener) {
		List<NameValuePair> params = accountParams();
		params.add(new NameValuePair("name", name));
		params.add(new NameValuePair("desc", desc));
		params.add(new NameValuePair("img", img));
		params.add(new NameValuePair("tags", StringUtils.toArrayStr(tags)));
		params.add(new NameValuePair("lat", String.valueOf(lat)));
		params.add(new NameValuePair("lng", String.valueOf(lng)));

		HttpPostTask.execute(listener, params, URL_Channel_Add);
	}

	/**
	 * Channels, newest first, page by page (p from 0). Each filter is left out when empty: the city,
	 * a tag, and focusUserId (only the channels that user follows).
	 */
	public void channelQuery(String city, String tag, int page, String focusUserId, OnTaskCompleted listener) {
		List<NameValuePair> params = accountParams();
		params.add(new NameValuePair("city", city));
		params.add(new NameValuePair("tag", tag));
		params.add(new NameValuePair("p", String.valueOf(page)));
		params.add(new NameValuePair("focusUserId", focusUserId));

		HttpPostTask.execute(listener, params, URL_Channel_Query);
	}

	/** The channels whose place lies in the box. */
	public void geofilter(double latMin, double lngMin, double latMax, double lngMax, OnTaskCompleted listener) {
		List<NameValuePair> params = accountParams();
		params.add(new NameValuePair("latMin", String.valueOf(latMin)));
		params.add(new NameValuePair("lngMin", String.valueOf(lngMin)));
		params.add(new NameValuePair("latMax", String.valueOf(latMax)));
		params.add(new NameValuePair("lngMax", String.valueOf(lngMax)));

		HttpPostTask.execute(listener, params, URL_Channel_Geofilter);
	}

	/**
	 * The video posts published into the channel, newest first, page by page (p from 0), in the
	 * shape of the circle feed.
	 */
	public void shareQuery(String channelId, int page, OnTaskCompleted listener) {
		List<NameValuePair> params = accountParams();
		params.add(new NameValuePair("channelId", channelId));
		params.add(new NameValuePair("p", String.valueOf(page)));

		HttpPostTask.execute(listener, params, URL_Channel_Share_Query);
	}
}
