/*
 * Sends a search as an HTTPS POST to the query endpoint, whose URL is built once at class load
 * from ServerConfig's host and port. searchQuery reads the stored user id and access key and adds
 * them as form pairs with the query q, the filter t0 and the page number p. It then hands them to
 * HttpPostTask, which reports the reply to listener.
 */
package com.zalvarex.photo.search.result;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchApi {

    private static SearchApi instance = null;

    static String API_HOST = ServerConfig.API_HOST;
    static int API_PORT = ServerConfig.API_PORT;

    static String URL_Search_Query = "https://" + API_HOST + ":"
            + API_PORT + "/api/search/query";

    public static void searchQuery(String q, String t0, int page, OnTaskCompleted listener) {

        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));
        params.add(new NameValuePair("q", q));
        params.add(new NameValuePair("t0", t0));
        params.add(new NameValuePair("p",  String.valueOf(page)));

        HttpPostTask.execute(listener, params, URL_Search_Query);
    }


}
