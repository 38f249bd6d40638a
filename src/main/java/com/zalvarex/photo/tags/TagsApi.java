/*
 * Sends form posts for adding, removing and querying tags of three content types through
 * HttpPostTask, which hands the response string to the caller's OnTaskCompleted. Each call reads
 * the user id and access key from preferences and adds them to the parameters, then picks the URL
 * for the tag type with an if/else chain over News, Pic and Novel. Any other type, such as
 * Unknown, matches no branch, so nothing is sent and the listener is never called. Callers share
 * one instance from getInstance.
 */
package com.zalvarex.photo.tags;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class TagsApi {
	/**
	 * Created on the first getInstance call and reused by every later one.
	 */
	private static TagsApi instance = null;

	/**
	 * These are initialized before the URL fields below because they are declared first, and the
	 * URLs are built once when the class initializes; changing these fields afterwards does not
	 * change the URLs.
	 */
	static String API_HOST = ServerConfig.API_HOST;
	static int API_PORT = ServerConfig.API_PORT;
	public static String URL_News_Tags_Add = ("https://" + TagsApi.API_HOST + ":" + TagsApi.API_PORT + "/api/news/tags/add" );
	public static String URL_News_Tags_Remove = ("https://" + TagsApi.API_HOST + ":" + TagsApi.API_PORT + "/api/news/tags/remove" );
	public static String URL_News_Tags_Query = ("https://" + TagsApi.API_HOST + ":" + TagsApi.API_PORT + "/api/news/tags/query" );
	public static String URL_News_Tags_Query_Private = ("https://" + TagsApi.API_HOST + ":" + TagsApi.API_PORT + "/api/news/tags/private" );	

	public static String URL_Pic_Tags_Add = ("https://" + TagsApi.API_HOST + ":" + TagsApi.API_PORT + "/api/pic/tags/add" );
	public static String URL_Pic_Tags_Remove = ("https://" + TagsApi.API_HOST + ":" + TagsApi.API_PORT + "/api/pic/tags/remove" );
	public static String URL_Pic_Tags_Query = ("https://" + TagsApi.API_HOST + ":" + TagsApi.API_PORT + "/api/pic/tags/query" );
	public static String URL_Pic_Tags_Query_All = ("https://" + TagsApi.API_HOST + ":" + TagsApi.API_PORT + "/api/pic/tags/all" );	
	public static String URL_Pic_Tags_Query_Private = ("https://" + TagsApi.API_HOST + ":" + TagsApi.API_PORT + "/api/pic/tags/private" );

	public static String URL_Novel_Tags_Add = ("https://" + TagsApi.API_HOST + ":" + TagsApi.API_PORT + "/api/novel/tags/add" );
	public static String URL_Novel_Tags_Remove = ("https://" + TagsApi.API_HOST + ":" + TagsApi.API_PORT + "/api/novel/tags/remove" );
	public static String URL_Novel_Tags_Query = ("https://" + TagsApi.API_HOST + ":" + TagsApi.API_PORT + "/api/novel/tags/query" );
	public static String URL_Novel_Tags_Query_All = ("https://" + TagsApi.API_HOST + ":" + TagsApi.API_PORT + "/api/novel/tags/all" );	
	public static String URL_Novel_Tags_Query_Private = ("https://" + TagsApi.API_HOST + ":" + TagsApi.API_PORT + "/api/novel/tags/private" );

	
	protected TagsApi(){
	}

	public static TagsApi getInstance(){
		if ( instance == null ) {
			instance = new TagsApi();
		}

		return instance;
	}

	/**
	 * Posts name, userId and accessKey to the add URL for the type.
	 */
	public void addTag(TagItem.TagType type, String name, OnTaskCompleted listener){
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new NameValuePair("name", name));
		list.add(new NameValuePair("userId", userId));
		list.add(new NameValuePair("accessKey", accessKey));
		// Only News, Pic and Novel have a branch; for other types the request is silently skipped.
		if ( type == TagItem.TagType.News )
			HttpPostTask.execute( listener, list, URL_News_Tags_Add );
		else if ( type == TagItem.TagType.Pic )
			HttpPostTask.execute( listener, list, URL_Pic_Tags_Add );
		else if ( type == TagItem.TagType.Novel )
			HttpPostTask.execute( listener, list, URL_Novel_Tags_Add );
	}

	/**
	 * Same parameters as addTag, sent to the remove URL for the type.
	 */
	public void removeTag(TagItem.TagType type, String name, OnTaskCompleted listener){
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new NameValuePair("name", name));
		list.add(new NameValuePair("userId", userId));
		list.add(new NameValuePair("accessKey", accessKey));

		if ( type == TagItem.TagType.News )
			HttpPostTask.execute( listener, list, URL_News_Tags_Remove );
		else if ( type == TagItem.TagType.Pic )
			HttpPostTask.execute( listener, list, URL_Pic_Tags_Remove );
		else if ( type == TagItem.TagType.Novel )
			HttpPostTask.execute( listener, list, URL_Novel_Tags_Remove );
	}

	/**
	 * p is the page index as a decimal string, so index 2 sends p="2"; targetUserId is passed
	 * through as given.
	 */
	public void tagsQuery(TagItem.TagType type, String targetUserId, int index, OnTaskCompleted listener){
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new NameValuePair("p", String.valueOf(index)));
		list.add(new NameValuePair("userId", userId));
		list.add(new NameValuePair("accessKey", accessKey));
		list.add(new NameValuePair("targetUserId", targetUserId));
		
		if ( type == TagItem.TagType.News )
			HttpPostTask.execute( listener, list, URL_News_Tags_Query );
		else if ( type == TagItem.TagType.Pic )
			HttpPostTask.execute( listener, list, URL_Pic_Tags_Query );
		else if ( type == TagItem.TagType.Novel )
			HttpPostTask.execute( listener, list, URL_Novel_Tags_Query );
	}
	
	/**
	 * Same parameters as tagsQuery; Pic and Novel go to their "all" URLs, while News has no such
	 * URL and goes to the same query URL tagsQuery uses.
	 */
	public void tagsQueryAll(TagItem.TagType type, String targetUserId, int index, OnTaskCompleted listener){
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new NameValuePair("p", String.valueOf(index)));
		list.add(new NameValuePair("userId", userId));
		list.add(new NameValuePair("accessKey", accessKey));
		list.add(new NameValuePair("targetUserId", targetUserId));
		
		if ( type == TagItem.TagType.News )
			HttpPostTask.execute( listener, list, URL_News_Tags_Query );
		else if ( type == TagItem.TagType.Pic )
			HttpPostTask.execute( listener, list, URL_Pic_Tags_Query_All );
		else if ( type == TagItem.TagType.Novel )
			HttpPostTask.execute( listener, list, URL_Novel_Tags_Query_All );
	}
	
	/**
	 * Same parameters as tagsQuery, sent to the private URL for the type.
	 */
	public void tagsQueryPrivate(TagItem.TagType type, String targetUserId, int index, OnTaskCompleted listener){
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new NameValuePair("p", String.valueOf(index)));
		list.add(new NameValuePair("userId", userId));
		list.add(new NameValuePair("accessKey", accessKey));
		list.add(new NameValuePair("targetUserId", targetUserId));
		
		if ( type == TagItem.TagType.News )
			HttpPostTask.execute( listener, list, URL_News_Tags_Query_Private );
		else if ( type == TagItem.TagType.Pic )
			HttpPostTask.execute( listener, list, URL_Pic_Tags_Query_Private );
		else if ( type == TagItem.TagType.Novel )
			HttpPostTask.execute( listener, list, URL_Novel_Tags_Query_Private );
	}
}
