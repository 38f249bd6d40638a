package com.zalvarex.photo.discover.appstore;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;

import java.util.ArrayList;
import java.util.List;

public class AppStoreApi {

    private static AppStoreApi mInstance = null;

    static String API_HOST = ServerConfig.API_HOST;
    static int API_PORT = ServerConfig.API_PORT;

    public static String URL_Query = "https://" + API_HOST + ":" + API_PORT + "/api/app/android/query";
    public static String URL_Detail = "https://" + API_HOST + ":" + API_PORT + "/api/app/android/detail";

    protected AppStoreApi() {
    }

    public static AppStoreApi getInstance() {
        if (mInstance == null) {
            mInstance = new AppStoreApi();
        }
        return mInstance;
    }

    /**
     * The caller's pairs are posted unchanged.
     */
    public void query(List<NameValuePair> h, OnTaskCompleted listener) {
        HttpPostTask.execute(listener, h, URL_Query);
    }

    public void getDetail(String id, OnTaskCompleted listener) {
        List<NameValuePair> h = new ArrayList<>();
        // The detail request carries a single "id" pair.
        h.add(new NameValuePair("id", id));
        HttpPostTask.execute(listener, h, URL_Detail);
    }

}
