/*
 * Sends the same-city recommendation query to the server. getInstance lazily creates and then
 * returns a single instance. recommendQuery adds the user id and access key stored in preferences
 * to the city and page number. It then hands these form fields and a fixed URL to HttpPostTask,
 * which reports the response to the caller's OnTaskCompleted.
 */
package com.zalvarex.photo.samecity;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class CityApi
{
	private static CityApi instance = null;

	static String API_HOST = ServerConfig.API_HOST;
	static int API_PORT = ServerConfig.API_PORT;

	/**
	 * Built once when the class loads, so the URL keeps the host and port that ServerConfig held
	 * at that moment.
	 */
	static String URL_Recommend_List_Query = "https://" + API_HOST + ":" + API_PORT + "/api/city/recommend/query";

	protected CityApi()
	{
	}

	public static CityApi getInstance()
	{
		if (instance == null)
		{
			instance = new CityApi();
		}
		return instance;
	}

	public void recommendQuery(String city, int pageIdx, OnTaskCompleted listener)
	{
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));

		params.add(new NameValuePair("city", city));
		params.add(new NameValuePair("p", String.valueOf(pageIdx)));

		HttpPostTask.execute(listener, params, URL_Recommend_List_Query);
	}

}
