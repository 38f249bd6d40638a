/*
 * Builds request URLs for the app's search API and starts HTTP GETs with them. A search type code
 * picks an endpoint path from one of two tables, one for list queries and one for single-document
 * gets, and the path is joined to the https host and port from ServerConfig. The query builders
 * append the query map as encoded pairs, then the filter map as one encoded JSON object, then the
 * facet names. Each request method hands the finished URL and the caller's listener to
 * HttpGetTask.execute and returns nothing.
 */
package com.zalvarex.photo.group;

import android.app.Activity;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpGetTask;
import com.zalvarex.photo.http.OnTaskCompleted;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SearchListApi {

	/**
	 * Search type codes. The numbers have gaps, and in this class they are matched only by the two
	 * path switches below.
	 */
	public final static int SEARCH_BOOK = 1;
	public final static int SEARCH_VIDEO = 3;
	public final static int SEARCH_USER = 8;
	public final static int SEARCH_USER_LIKE = 9;
	public final static int SEARCH_COMIC = 10;
	public final static int SEARCH_TRAVEL = 11;
	public final static int SEARCH_SHARE = 13;
	public final static int SEARCH_GROUP = 14;
	public final static int SEARCH_ARTICLE = 15;
	public final static int SEARCH_ARTICLE_TAG = 16;
	public final static int SEARCH_CHAPTER = 17;
	public final static int SEARCH_CHAPTER_DETAIL = 18;
	public final static int SEARCH_FRIEND= 19;
	public final static int SEARCH_CONTACT = 20;
	public final static int	SEARCH_ARTICLE_ALL = 21;
	public final static int SEARCH_FAV= 22;
	public final static int SEARCH_GROUP_FILTER = 23;
	public final static int SEARCH_GROUP_ARTICLE_HOT = 24;
	
	/**
	 * Copied from ServerConfig once, when the class is initialised.
	 */
	static String API_HOST = ServerConfig.API_HOST;
	static int	API_PORT = ServerConfig.API_PORT;

	private static SearchListApi mInstance = null;

    protected SearchListApi(){}

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static SearchListApi getInstance() {
        if(mInstance == null) {
            mInstance = new SearchListApi();
        }
        return mInstance;
    }

	private String	getQueryUrlPath(int menuType) {
		// Every constant above has a case here; any other code falls back to /api/unknown.
		String	urlpath = "/api/unknown";

		switch (menuType) {

		case SearchListApi.SEARCH_BOOK:
			urlpath = "/api/book/query";
			break;
		case SearchListApi.SEARCH_VIDEO:
			urlpath = "/api/video/query";
			break;
		case SearchListApi.SEARCH_USER:
			urlpath = "/api/user/query";
			break;
		case SearchListApi.SEARCH_COMIC:
			urlpath = "/api/comic/query";
			break;
		case SearchListApi.SEARCH_TRAVEL:
			urlpath = "/api/travel/query";
			break;
		case SearchListApi.SEARCH_GROUP:
			urlpath = "/api/group/query";
			break;
		case SearchListApi.SEARCH_GROUP_FILTER:
			urlpath = "/api/group/filter/query";
			break;
		case SearchListApi.SEARCH_ARTICLE:
			urlpath = "/api/group/article/query";
			break;
		case SearchListApi.SEARCH_ARTICLE_ALL:
			urlpath = "/api/search/article";
			break;
		case SearchListApi.SEARCH_ARTICLE_TAG:
			urlpath = "/api/group/tags/query";
			break;
		case SearchListApi.SEARCH_CHAPTER:
			urlpath = "/api/group/chapter/query";
			break;
		case SearchListApi.SEARCH_CHAPTER_DETAIL:
			urlpath = "/api/group/chapter/detail/query";
			break;
		case SearchListApi.SEARCH_SHARE:
			urlpath = "/api/circle/share/query";
			break;
		case SearchListApi.SEARCH_FRIEND:
			urlpath = "/api/friend/query";
			break;
		case SearchListApi.SEARCH_FAV:
			urlpath = "/api/fav/query";
			break;
		case SearchListApi.SEARCH_CONTACT:
			urlpath = "/api/phone/search";
			break;
		case SearchListApi.SEARCH_USER_LIKE:
			urlpath = "/api/user_like/query";
			break;
		case SearchListApi.SEARCH_GROUP_ARTICLE_HOT:
			urlpath = "/api/group/article/query/hot";
			break;
		}
		
		return urlpath;
	}

	private String	getGetUrlPath(int menuType) {
		// SEARCH_GROUP_FILTER, SEARCH_ARTICLE_ALL, SEARCH_FAV and SEARCH_GROUP_ARTICLE_HOT have no
		// get path, so they fall back to /api/unknown, as does any other code.
		String	urlpath = "/api/unknown";

		switch (menuType) {

		case SearchListApi.SEARCH_BOOK:
			urlpath = "/api/book/get";
			break;
		case SearchListApi.SEARCH_VIDEO:
			urlpath = "/api/video/get";
			break;
		case SearchListApi.SEARCH_USER:
			urlpath = "/api/user/get";
			break;
		case SearchListApi.SEARCH_COMIC:
			urlpath = "/api/comic/get";
			break;
		case SearchListApi.SEARCH_TRAVEL:
			urlpath = "/api/travel/get";
			break;
		case SearchListApi.SEARCH_GROUP:
			urlpath = "/api/group/get";
			break;
		case SearchListApi.SEARCH_ARTICLE:
			urlpath = "/api/group/article/get";
			break;
		case SearchListApi.SEARCH_ARTICLE_TAG:
			urlpath = "/api/group/tags/get";
			break;
		case SearchListApi.SEARCH_CHAPTER:
			urlpath = "/api/group/chapter/get";
			break;
		case SearchListApi.SEARCH_CHAPTER_DETAIL:
			urlpath = "/api/group/chapter/detail/get";
			break;
		case SearchListApi.SEARCH_SHARE:
			urlpath = "/api/circle/share/get";
			break;
		case SearchListApi.SEARCH_FRIEND:
			urlpath = "/api/friend/get";
			break;
		case SearchListApi.SEARCH_CONTACT:
			// SEARCH_CONTACT uses the same path for gets as for queries.
			urlpath = "/api/phone/search";
			break;
		case SearchListApi.SEARCH_USER_LIKE:
			urlpath = "/api/user_like/get";
			break;
		}
		
		return urlpath;
	}

	
	public void	queryGet(Activity activity, int menuType, HashMap<String, String> queryMap, OnTaskCompleted listener) {
		String	urlpath = getQueryUrlPath(menuType);
		String	URL_Search = "https://" +API_HOST +":" +API_PORT +urlpath;

		String url = URL_Search + "?";

		url = addQueryMap(queryMap, url);
		
		HttpGetTask.execute(listener, url);
		
		return;
	}

	/**
	 * Appends the query pairs, the filter JSON and the facet list in that fixed order; for
	 * example, SEARCH_GROUP_FILTER with an empty query map, filter {groupId=g1} and facets [t0]
	 * gives
	 * .../api/group/filter/query?&filterFields=%7B%22groupId%22%3A%22g1%22%7D&facetFields=['t0',].
	 */
	public void	queryGet(Activity activity, int menuType, HashMap<String, String> queryMap, HashMap<String, String> filterMap, ArrayList<String> facets, OnTaskCompleted listener) {
		String	urlpath = getQueryUrlPath(menuType);
		String	URL_Search = "https://" +API_HOST +":" +API_PORT +urlpath;

		String url = URL_Search + "?";

		url = addQueryMap(queryMap, url);

		url = addFilterMap(filterMap, url);
		
		url = addFacetsMap(facets, url);

		HttpGetTask.execute(listener, url);
		
		return;
	}

	/**
	 * Each name is wrapped in single quotes and followed by a comma, and none of this is
	 * URL-encoded; an empty list gives facetFields=[].
	 */
	private String addFacetsMap(ArrayList<String> facets, String url) {
		
		url = url + "&"+"facetFields" +"=";

		url = url + "[";

		Iterator<String> iter = facets.iterator();
		while(iter.hasNext()){
			String i =iter.next();
			url += "'" +i +"',";
		} 

		url = url +"]";
		return url;
	}

	private String addQueryMap(HashMap<String, String> queryMap, String url) {
		// Values are URL-encoded as UTF-8, so a space becomes "+", but keys are added as they are.
		// Pair order follows HashMap iteration, and an entry whose encoding throws is printed and
		// left out.
		Iterator<Map.Entry<String, String>> iter = queryMap.entrySet().iterator();
		
		while(iter.hasNext()){
			Map.Entry<String, String> entry =iter.next();
			try {
				String e = URLEncoder.encode(entry.getValue(), "utf-8");
				url += "&" +entry.getKey() +"=" +e;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		return url;
	}

	private String addFilterMap(HashMap<String, String> hmap, String url) {
		// The whole map becomes one JSON object string, which is encoded and sent as filterFields;
		// an empty map sends %7B%7D.
		JSONObject jobj=new JSONObject(hmap);
		
		try {
			String e = URLEncoder.encode(jobj.toString(), "utf-8");
			url += "&" +"filterFields"+"=" +e;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return url;
	}
	
	public void	getDoc(Activity activity, int menuType, String	id, OnTaskCompleted listener) {
		String	urlpath = getGetUrlPath(menuType);
		String	URL_Get = "https://" +API_HOST +":" +API_PORT +urlpath;

		String url =URL_Get;
		try {
			// For example, SEARCH_ARTICLE with id a1 gives .../api/group/article/get?id=a1; if
			// encoding throws, the trace is printed and the request goes out with no id parameter.
			url += "?id=" +URLEncoder.encode(id, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		HttpGetTask.execute(listener, url);
		
		return;
	}

	public void	getChildDocIndex(Activity activity, int menuType, String	parentId, int seq, OnTaskCompleted listener) {
		String	menuTypestr = getQueryUrlPath(menuType);
		// Uses the query path, not the get path, followed by "/child/seq"; for example,
		// SEARCH_CHAPTER with parentId p1 and seq 3 gives
		// .../api/group/chapter/query/child/seq?parentId=p1&seq=3, and a failed encoding leaves
		// out both parameters.
		String	URL_Get = "https://" +API_HOST +":" +API_PORT +menuTypestr +"/child/seq";

		String url =URL_Get;
		try {
			url += "?parentId=" +URLEncoder.encode(parentId, "utf-8");
			url += "&seq=" +seq;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		HttpGetTask.execute(listener, url);
	}


	
}
