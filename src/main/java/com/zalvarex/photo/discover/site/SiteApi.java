package com.zalvarex.photo.discover.site;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;

/**
 * Subscription sites (订阅号): a site has tabs (navs) and articles (docs) filed under them.
 */
public class SiteApi {

	private static SiteApi mInstance = null;

	static String API_HOST = ServerConfig.API_HOST;
	static int API_PORT = ServerConfig.API_PORT;

	public static String URL_Site_Add = "https://" + API_HOST + ":" + API_PORT + "/api/site/add";
	public static String URL_Site_Query = "https://" + API_HOST + ":" + API_PORT + "/api/site/query";
	public static String URL_Nav_Query = "https://" + API_HOST + ":" + API_PORT + "/api/site/nav/query";
	public static String URL_Nav_Add = "https://" + API_HOST + ":" + API_PORT + "/api/site/nav/add";
	public static String URL_Nav_Delete = "https://" + API_HOST + ":" + API_PORT + "/api/site/nav/delete";
	public static String URL_Doc_Query = "https://" + API_HOST + ":" + API_PORT + "/api/site/doc/query";
	public static String URL_Doc_Add = "https://" + API_HOST + ":" + API_PORT + "/api/site/doc/add";
	public static String URL_Doc_Delete = "https://" + API_HOST + ":" + API_PORT + "/api/site/doc/delete";
	public static String URL_Doc_Search = "https://" + API_HOST + ":" + API_PORT + "/api/site/doc/search";

	protected SiteApi() {
	}

	public static SiteApi getInstance() {
		if (mInstance == null) {
			mInstance = new SiteApi();
		}
		return mInstance;
	}

	private ArrayList<NameValuePair> userParams() {
		ArrayList<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("userId", PreferenceUtils.getUserId()));
		h.add(new NameValuePair("accessKey", PreferenceUtils.getAccessKey()));
		return h;
	}

	/**
	 * Creates a site of the current user; the reply's content is the new site's id.
	 */
	public void addSite(String name, String desc, String img, OnTaskCompleted listener) {
		ArrayList<NameValuePair> h = userParams();
		h.add(new NameValuePair("name", name));
		h.add(new NameValuePair("desc", desc));
		h.add(new NameValuePair("img", img));
		HttpPostTask.execute(listener, h, URL_Site_Add);
	}

	/**
	 * Sites with the tag (all for ""), or only the sites of targetUserId when it is not empty.
	 */
	public void query(String targetUserId, String tag, int p, OnTaskCompleted listener) {
		ArrayList<NameValuePair> h = userParams();
		h.add(new NameValuePair("targetUserId", targetUserId));
		h.add(new NameValuePair("tag", tag));
		h.add(new NameValuePair("p", String.valueOf(p)));
		HttpPostTask.execute(listener, h, URL_Site_Query);
	}

	/**
	 * The site's tabs: content holds {_id, title} objects.
	 */
	public void queryTags(String siteId, OnTaskCompleted listener) {
		ArrayList<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("siteId", siteId));
		HttpPostTask.execute(listener, h, URL_Nav_Query);
	}

	/**
	 * Adds a tab to the site; the reply's content is the new tab's id.
	 */
	public void addNav(String siteId, String title, OnTaskCompleted listener) {
		ArrayList<NameValuePair> h = userParams();
		h.add(new NameValuePair("siteId", siteId));
		h.add(new NameValuePair("title", title));
		HttpPostTask.execute(listener, h, URL_Nav_Add);
	}

	public void delNav(String navId, OnTaskCompleted listener) {
		ArrayList<NameValuePair> h = userParams();
		h.add(new NameValuePair("id", navId));
		HttpPostTask.execute(listener, h, URL_Nav_Delete);
	}

	/**
	 * Articles of a site, narrowed by tab (navId), tag and author (userId) where those are not
	 * empty.
	 */
	public void queryDocList(int type, String userId, String siteId, String navId, String tag, int p,
			OnTaskCompleted listener) {
		ArrayList<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("type", String.valueOf(type)));
		h.add(new NameValuePair("targetUserId", userId));
		h.add(new NameValuePair("siteId", siteId));
		h.add(new NameValuePair("navId", navId));
		h.add(new NameValuePair("tag", tag));
		h.add(new NameValuePair("p", String.valueOf(p)));
		HttpPostTask.execute(listener, h, URL_Doc_Query);
	}

	/**
	 * Files the current user's articles (ids) under a tab of the site.
	 */
	public void addDocList(String siteId, String navId, ArrayList<String> ids, OnTaskCompleted listener) {
		ArrayList<NameValuePair> h = userParams();
		h.add(new NameValuePair("siteId", siteId));
		h.add(new NameValuePair("navId", navId));
		h.add(new NameValuePair("docIdList", StringUtils.toArrayStr(ids)));
		HttpPostTask.execute(listener, h, URL_Doc_Add);
	}

	/**
	 * Takes the article entry docId off the site (navId names its tab).
	 */
	public void deleteNavDoc(String navId, String docId, OnTaskCompleted listener) {
		ArrayList<NameValuePair> h = userParams();
		h.add(new NameValuePair("navId", navId));
		h.add(new NameValuePair("id", docId));
		HttpPostTask.execute(listener, h, URL_Doc_Delete);
	}

	/**
	 * Searches a site's articles. menu00/menu10 filter by the top level of the two facet menus,
	 * menu01/menu11 by a sub entry ("parent_child"); sortField is a SearchSortConfig key (dist
	 * uses lat/lng). The reply's content holds "docs" and "facet".
	 */
	public void searchDocList(String q, String siteId, String menu00, String menu01, String menu10,
			String menu11, double lat, double lng, String sortField, String sortOrder, int p,
			OnTaskCompleted listener) {
		ArrayList<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("q", q));
		h.add(new NameValuePair("siteId", siteId));
		h.add(new NameValuePair("menu00", menu00));
		h.add(new NameValuePair("menu01", menu01));
		h.add(new NameValuePair("menu10", menu10));
		h.add(new NameValuePair("menu11", menu11));
		h.add(new NameValuePair("lat", String.valueOf(lat)));
		h.add(new NameValuePair("lng", String.valueOf(lng)));
		h.add(new NameValuePair("sortField", sortField));
		h.add(new NameValuePair("sortOrder", sortOrder));
		h.add(new NameValuePair("p", String.valueOf(p)));
		HttpPostTask.execute(listener, h, URL_Doc_Search);
	}
}
