/*
 * Searches users by posting s, tag and page p to the user query endpoint through HttpPostTask,
 * with no stored credentials. It has only static members, so callers need no instance, and the URL
 * is built once at class load from the host and port fields declared above it.
 */
package com.zalvarex.photo.api;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;

import java.util.ArrayList;

public class SearchUserApi {

    static String API_HOST = ServerConfig.API_HOST;
    static int API_PORT = ServerConfig.API_PORT;

    static String URL_User_Query = "https://" + API_HOST + ":" + API_PORT + "/api/user/query";

    public static void query(String s, String tag, int p, OnTaskCompleted listener) {
        ArrayList<NameValuePair> h = new ArrayList<NameValuePair>();
        h.add(new NameValuePair("s", s));
        h.add(new NameValuePair("tag", tag));
        h.add(new NameValuePair("p", String.valueOf(p)));
        HttpPostTask.execute(listener, h, URL_User_Query);
    }
}
