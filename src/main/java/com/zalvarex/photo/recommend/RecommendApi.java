/*
 * Sends recommendation list queries as POSTs through HttpPostTask, and the response string goes to
 * the caller's listener. Each call adds the stored user id and access key from PreferenceUtils to
 * the filter values, so every page request carries the current user's credentials. One shared
 * instance is made lazily.
 */
package com.zalvarex.photo.recommend;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendApi {

    private static RecommendApi instance = null;

    static String API_HOST = ServerConfig.API_HOST;
    static int API_PORT = ServerConfig.API_PORT;

    static String URL_List_Query = "https://" + API_HOST + ":" + API_PORT + "/api/recommend/query";

    protected RecommendApi() {

    }

    public static RecommendApi getInstance() {
        if (instance == null) {
            instance = new RecommendApi();
        }
        return instance;
    }

    /**
     * Builds the parameters in a fixed order, with pageIdx sent as a decimal string (2 becomes
     * "2"), then posts them to URL_List_Query.
     */
    public void listQuery(String targetUserId, String circleId, String tag, int pageIdx, OnTaskCompleted listener) {
        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();


        List<NameValuePair> h = new ArrayList<>();
        h.add(new NameValuePair("userId", userId));
        h.add(new NameValuePair("accessKey", accessKey));
        h.add(new NameValuePair("targetUserId", targetUserId));
        h.add(new NameValuePair("circleId", circleId));
        h.add(new NameValuePair("tag", tag));
        h.add(new NameValuePair("p", String.valueOf(pageIdx)));

        HttpPostTask.execute(listener, h, URL_List_Query);
    }


}
