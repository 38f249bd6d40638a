/*
 * Builds a GET URL for the circle query endpoint. The URL carries the stored user id and access
 * key plus the channel, type and page number as URL-encoded query pairs. getCirclePostListUrl
 * fills a map and hands it, with the base URL ending in a question mark, to addQueryMap.
 */
package com.zalvarex.photo.api;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FriendCircleApi {

    static String URL_Circle_Query_Base = "/api/circle/query";

    static String API_HOST = ServerConfig.API_HOST;
    static int API_PORT = ServerConfig.API_PORT;
    static String URL_Circle_Query = "https://" + API_HOST + ":" + API_PORT + URL_Circle_Query_Base;

    /**
     * 获取朋友圈条目
     */
    public static String getCirclePostListUrl(int index, String channelName, int type) {

        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();

        HashMap<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("userId", userId);
        queryMap.put("accessKey", accessKey);
        queryMap.put("channelName", channelName);
        queryMap.put("type", ""+type);
        queryMap.put("p", "" + index);

        return addQueryMap(queryMap, URL_Circle_Query + "?");

    }

    /**
     * Appends each entry as &key=value to the given prefix, in HashMap iteration order. Only the
     * values are URL-encoded as UTF-8; the keys are added unchanged.
     */
    private static String addQueryMap(HashMap<String, String> queryMap, String url) {// 参数
        String encodedValue = null;
        Iterator<Map.Entry<String, String>> iter = queryMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = iter.next();
            try {
                // If encoding throws, for example on a null value, that pair is left out and the
                // loop moves on to the next entry.
                encodedValue = URLEncoder.encode((String)entry.getValue(), "utf-8");
                url += "&" + entry.getKey() + "=" + encodedValue;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

}
