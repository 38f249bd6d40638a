/*
 * Builds the client's share, reply, web-image and map-area requests and sends them as HTTP POSTs.
 * Every endpoint URL is put together once, when the class loads, from the configured host and
 * port. Each public method reads the current user id and access key from preferences at call time.
 * It packs them with its own arguments as name-value pairs, turning numbers into text and lists
 * into one value through StringUtils.toArrayStr. It then hands the pairs, the caller's listener
 * and the target URL to HttpPostTask. The instance holds no fields of its own, so calls do not
 * depend on each other or on call order.
 */
package com.zalvarex.photo.api;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.URLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  用户API
 *
 */
public class UserShareApi {

	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static UserShareApi mInstance = null;
	
	/**
	 * Copied from ServerConfig once at class load, so reassigning the ServerConfig values later
	 * does not change any URL built below.
	 */
	static String API_HOST = ServerConfig.API_HOST;
	static int API_PORT = ServerConfig.API_PORT;

	static String URL_Share_Add = "https://" + API_HOST + ":" + API_PORT
			+ "/api/user/share/add";
	
	static String URL_Share_Get = "https://" + API_HOST + ":" + API_PORT
			+ "/api/user/share/get";
	
	static String URL_Web_Share_Img = "https://" + API_HOST
			+ ":" + API_PORT  + "/api/share/web/img";
	
	static String URL_Chat_Web_Image = "https://" + API_HOST 
			+ ":" + API_PORT  + "/api/chat/web/img/send";
	
	static String URL_Web_Share_Img_collect = "https://" + API_HOST
			+ ":" + API_PORT  + "/api/share/web/img/collect";
	
	static String URL_Web_Share_Img_Goods = "https://" + API_HOST
			+ ":" + API_PORT  + "/api/share/web/img/goods";
	
	static String URL_Web_Share_Img_News = "https://" + API_HOST
			+ ":" + API_PORT  + "/api/share/web/img/news";
	
	static String URL_Web_Share_Img_Friend = "https://" + API_HOST  + ":" + API_PORT
			+ "/api/share/web/img/friend";

	/**
	 * Path suffixes are declared before the full URLs that use them because static fields
	 * initialise in textual order. If a suffix moved below its URL, the concatenation would read
	 * null and the URL would end in "null".
	 */
	static String URL_Circle_Query_Base = "/api/circle/query";
	static String URL_Circle_Query_Reply_Base = "/api/circle/query/reply";
	static String URL_Circle_Query = "https://" + API_HOST  + ":" + API_PORT
			+ URL_Circle_Query_Base;
	
	static String URL_Circle_Query_Reply = "https://" + API_HOST + ":" + API_PORT
			+ URL_Circle_Query_Reply_Base;
	
	static String URL_Circle_Geofilter_Query_Base = "/api/circle/geofilter";
	static String URL_Circle_Geofilter_Query = "https://" + API_HOST  + ":" + API_PORT
			+ URL_Circle_Geofilter_Query_Base;
	
	static String URL_Circle_Geo_Near_Query_Base = "/api/circle/near";
	static String URL_Circle_Geo_Near_Query = "https://" + API_HOST  + ":" + API_PORT
			+ URL_Circle_Geo_Near_Query_Base;

	/**
	 * Builds a query-string URL for the circle query endpoint, carrying the same identity and
	 * paging fields that getShareList posts. The pairs go through a HashMap, so this code does not
	 * fix their order. The base handed to URLUtil.addQueryMap already ends in "?".
	 */
	private String getCirclePostListUrl(int index, String channelName, String targetId, int type) {

		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		HashMap<String, String> queryMap = new HashMap<String, String>();
		queryMap.put("userId", userId);
		queryMap.put("accessKey", accessKey);
		queryMap.put("channelName", channelName);
		// Numbers go out as decimal text, e.g. type 2 and page index 0 become "2" and "0".
		queryMap.put("type", type + "");
		queryMap.put("targetId", targetId);
		queryMap.put("p", index + "");

		return URLUtil.addQueryMap(queryMap, URL_Circle_Query + "?");
	}

	/**
	 * Posts one page of circle posts, with index sent as "p". Null string arguments are passed
	 * through to the pair list unchanged rather than dropped here.
	 */
	public void getShareList(String city, int index, String channelName, String targetUserId, int type, int shareType,String targetId,
			String circleId, String tag, OnTaskCompleted listener) {

		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("city", city));
		params.add(new NameValuePair("accessKey", accessKey));
		params.add(new NameValuePair("channelName", channelName));
		params.add(new NameValuePair("type", type + ""));
		params.add(new NameValuePair("shareType", String.valueOf(shareType)));
		params.add(new NameValuePair("targetUserId", targetUserId));
		params.add(new NameValuePair("targetId", targetId));
		params.add(new NameValuePair("circleId", circleId));
		params.add(new NameValuePair("tag", tag));
		params.add(new NameValuePair("p", index + ""));

		HttpPostTask.execute(listener, params, URL_Circle_Query);
	}
	
	/**
	 * Coordinates are sent through String.valueOf(double), so lat 31.2 becomes "31.2" and lat 30
	 * becomes "30.0".
	 */
	public void shareNearList( int index, double lat, double lng, OnTaskCompleted listener) {
		
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));
		params.add(new NameValuePair("lat", String.valueOf(lat)));
		params.add(new NameValuePair("lng", String.valueOf(lng)));
		params.add(new NameValuePair("p", String.valueOf(index)));
		
		HttpPostTask.execute(listener, params, URL_Circle_Geo_Near_Query);
	}
	
	/**
	 * Bounding-box query that sends no "p" pair, so the request carries no page number. The
	 * overload below adds one.
	 */
	public void geofilter(double latMin, double lngMin, double latMax, double lngMax, OnTaskCompleted listener) {
		
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));
		params.add(new NameValuePair("latMin", String.valueOf(latMin)));
		params.add(new NameValuePair("lngMin", String.valueOf(lngMin)));
		params.add(new NameValuePair("latMax", String.valueOf(latMax)));
		params.add(new NameValuePair("lngMax", String.valueOf(lngMax)));
		
		HttpPostTask.execute(listener, params, URL_Circle_Geofilter_Query);
	}
	
	public void geofilter(double latMin, double lngMin, double latMax, double lngMax,int p, OnTaskCompleted listener) {
		
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));
		params.add(new NameValuePair("latMin", String.valueOf(latMin)));
		params.add(new NameValuePair("lngMin", String.valueOf(lngMin)));
		params.add(new NameValuePair("latMax", String.valueOf(latMax)));
		params.add(new NameValuePair("lngMax", String.valueOf(lngMax)));
		params.add(new NameValuePair("p", String.valueOf(p)));
		
		HttpPostTask.execute(listener, params, URL_Circle_Geofilter_Query);
	}


	/**
	 * Sends the same fields as getShareList, without city, circleId and tag but with parentId. The
	 * request goes to the reply endpoint instead of the post endpoint.
	 */
	public void getShareReplyList(String parentId, int index, String channelName, String targetUserId,int type, int shareType,
			String targetId, OnTaskCompleted listener) {

		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));
		params.add(new NameValuePair("channelName", channelName));
		params.add(new NameValuePair("type", type + ""));
		params.add(new NameValuePair("shareType", String.valueOf(shareType)));
		params.add(new NameValuePair("targetUserId", targetUserId));
		params.add(new NameValuePair("targetId", targetId));
		params.add(new NameValuePair("p", index + ""));
		params.add(new NameValuePair("parentId", parentId));

		HttpPostTask.execute(listener, params, URL_Circle_Query_Reply);
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static UserShareApi getInstance() {
		if (mInstance == null) {
			mInstance = new UserShareApi();
		}

		return mInstance;
	}

	/**
	 * Text-only share. It delegates to the full overload with no image list and an empty docId, so
	 * its parentId and circleId are still sent.
	 */
	public void addShare(int shareType, String id, String text, String parentId,String circleId,
			OnTaskCompleted listener) {
		addShare(shareType, id, text, null, "", parentId, circleId, listener);
	}

	/**
	 * The image list is flattened by StringUtils.toArrayStr into a single "imgs" value. parentId
	 * and circleId are posted even when empty.
	 */
	public void addShare(int shareType, String id, String text, ArrayList<String> imgs, String docId,
			String parentId,String circleId,OnTaskCompleted listener) {

		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));
		params.add(new NameValuePair("parentId", parentId));
		params.add(new NameValuePair("circleId", circleId));
		params.add(new NameValuePair("id", id));
		params.add(new NameValuePair("text", text));
		params.add(new NameValuePair("type", shareType + ""));
		String imgstr = StringUtils.toArrayStr(imgs);
		params.add(new NameValuePair("imgs", imgstr));
		params.add(new NameValuePair("docId", docId));

		HttpPostTask.execute(listener, params, URL_Share_Add);
	}

	/**
	 * Posts the same share request as the overload above, but with no parentId or circleId pairs
	 * at all.
	 */
	public void addShare(int shareType, String id, String text, ArrayList<String> imgs, String docId,
			OnTaskCompleted listener) {

		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));
		params.add(new NameValuePair("id", id));
		params.add(new NameValuePair("text", text));
		params.add(new NameValuePair("type", shareType + ""));
		String imgstr = StringUtils.toArrayStr(imgs);
		params.add(new NameValuePair("imgs", imgstr));
		params.add(new NameValuePair("docId", docId));

		HttpPostTask.execute(listener, params, URL_Share_Add);
	}

	/**
	 * The tags list is sent as one "tags" value built by StringUtils.toArrayStr.
	 */
	public void shareWebImg(String url, String title, String img, String text,
			ArrayList<String> tags, OnTaskCompleted listener) {

		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));

		params.add(new NameValuePair("url", url));
		params.add(new NameValuePair("title", title));
		params.add(new NameValuePair("text", text));
		params.add(new NameValuePair("img", img));
		params.add(new NameValuePair("tags", StringUtils.toArrayStr(tags)));

		HttpPostTask.execute(listener, params, URL_Web_Share_Img);
	}

	/**
	 * The friends list goes out under the key "targets", and the request goes to the chat send
	 * endpoint rather than a share endpoint.
	 */
	public void shareWebImgFriends(String url, String title, String img,
			ArrayList<String> friends, OnTaskCompleted listener) {

		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));

		params.add(new NameValuePair("url", url));
		params.add(new NameValuePair("title", title));
		params.add(new NameValuePair("img", img));

		String users = StringUtils.toArrayStr(friends);
		params.add(new NameValuePair("targets", users));

		HttpPostTask.execute(listener, params, URL_Chat_Web_Image);
	}

	/**
	 * The integer pub and linkType values are sent as their decimal text.
	 */
	public void shareWebImgCollect(String url, String title, String img,
			int pub, int linkType, String albumId, String circleId,ArrayList<String> tags, OnTaskCompleted listener) {

		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));
		params.add(new NameValuePair("url", url));
		params.add(new NameValuePair("title", title));
		params.add(new NameValuePair("img", img));
		params.add(new NameValuePair("pub", String.valueOf(pub)));
		params.add(new NameValuePair("linkType", String.valueOf(linkType)));
		params.add(new NameValuePair("albumId", albumId));
		params.add(new NameValuePair("circleId", circleId));
		String tagstr = StringUtils.toArrayStr(tags);
		params.add(new NameValuePair("tags", tagstr));

		HttpPostTask.execute(listener, params, URL_Web_Share_Img_collect);
	}

	/**
	 * price is sent through String.valueOf(double), e.g. 19.9 gives "19.9" and 20 gives "20.0".
	 */
	public void shareWebImgGoods(String url, String title, String img, int pub,
			String albumId, double price, OnTaskCompleted listener) {

		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));
		params.add(new NameValuePair("url", url));
		params.add(new NameValuePair("title", title));
		params.add(new NameValuePair("img", img));
		params.add(new NameValuePair("pub", String.valueOf(pub)));
		params.add(new NameValuePair("price", String.valueOf(price)));
		params.add(new NameValuePair("albumId", albumId));

		HttpPostTask.execute(listener, params, URL_Web_Share_Img_Goods);
	}

	/**
	 * The image list is sent under the key "img", not "imgs" as in addShare, and albumId is added
	 * last.
	 */
	public void shareWebImgNews(String docId, String url, String title,
			ArrayList<String> imgs, int pub, String albumId, ArrayList<String> tags,
			OnTaskCompleted listener) {

		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));
		params.add(new NameValuePair("url", url));
		params.add(new NameValuePair("title", title));
		params.add(new NameValuePair("docId", docId));
		params.add(new NameValuePair("pub", String.valueOf(pub)));
		String tagstr = StringUtils.toArrayStr(tags);
		params.add(new NameValuePair("tags", tagstr));

		String imgstr = StringUtils.toArrayStr(imgs);
		params.add(new NameValuePair("img", imgstr));

		params.add(new NameValuePair("albumId", albumId));

		HttpPostTask.execute(listener, params, URL_Web_Share_Img_News);
	}

	/**
	 * Fetches a single share by id, together with the caller's identity.
	 */
	public void getShareItem(String id, OnTaskCompleted listener) {

		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));
		params.add(new NameValuePair("id", id));

		HttpPostTask.execute(listener, params, URL_Share_Get);
	}

}
