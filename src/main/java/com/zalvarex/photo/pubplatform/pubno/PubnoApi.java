/*
 * Sends pubno list queries as HTTP POSTs through HttpPostTask, and the response string goes to the
 * caller's listener. One shared instance is created lazily by getInstance.
 */
package com.zalvarex.photo.pubplatform.pubno;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;

import java.util.List;

public class PubnoApi {

    private static PubnoApi mInstance = null;

    static String API_HOST = ServerConfig.API_HOST;
    static int API_PORT = ServerConfig.API_PORT;

    /**
     * Built once when the class loads, from the host and port copied out of ServerConfig.
     */
    public static String URL_Pubno_Query = "https://" + API_HOST + ":" + API_PORT + "/api/pub/no/query";

    protected PubnoApi() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PubnoApi getInstance() {
        if (mInstance == null) {
            mInstance = new PubnoApi();
        }
        return mInstance;
    }


    /**
     * The caller builds the whole parameter list; it is posted unchanged to URL_Pubno_Query.
     */
    public void query(List<NameValuePair> queryMap, OnTaskCompleted listener) {


        HttpPostTask.execute(listener, queryMap, URL_Pubno_Query);

    }


}
