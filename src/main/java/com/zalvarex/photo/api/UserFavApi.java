/*
 * Adds a picture to the signed-in user's favourites by posting the stored userId and accessKey
 * together with the picture id to the fav add endpoint through HttpPostTask. The result arrives
 * only through the listener.
 */
package com.zalvarex.photo.api;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class UserFavApi {

    private static UserFavApi mInstance = null;
    static String API_HOST = ServerConfig.API_HOST;
    static int API_PORT = ServerConfig.API_PORT;

    static String URL_Fav_Add = "https://" + API_HOST + ":" + API_PORT + "/api/fav/add";
    static String URL_Fav_Query = "https://" + API_HOST + ":" + API_PORT + "/api/fav/query";

    /**
     * No constructor is declared, so Java supplies a public default one and callers can also
     * create instances directly; getInstance returns the instance it created on its first call.
     */
    public static UserFavApi getInstance() {
        if (mInstance == null) {
            mInstance = new UserFavApi();
        }
        return mInstance;
    }

    public void addFav(String id, OnTaskCompleted listener) {
        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();

        List<NameValuePair> h = new ArrayList<NameValuePair>();
        h.add(new NameValuePair("userId", userId));
        h.add(new NameValuePair("accessKey", accessKey));

        h.add(new NameValuePair("id", id));

        HttpPostTask.execute(listener, h, URL_Fav_Add);
    }

}
