/*
 * Turns a JSON reply into TopicCircleItem objects, one per element of its "content" array, in
 * array order. An empty array gives an empty list. Null is returned for the "/error/network" api
 * marker, for a missing "content" key, and for any exception while parsing, so callers must tell
 * null apart from an empty list.
 */
package com.zalvarex.photo.topic.circle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicCircleListParser {

    public static ArrayList<TopicCircleItem> parse(String jsonstr) {
        ArrayList<TopicCircleItem> lists = new ArrayList<TopicCircleItem>();
        try {
            JSONObject json = new JSONObject(jsonstr);

            if (json.has("api")) {
                String api = json.getString("api");
                // An "api" value of "/error/network" marks a failed request, which is reported as
                // null.
                if ("/error/network".equals(api)) {
                    return null;
                }
            }

            if (!json.has("content")) {
                return null;
            }

            JSONArray list = json.getJSONArray("content");
            int len = list.length();
            for (int i = 0; i < len; i++) {
                JSONObject docObj = list.getJSONObject(i);
                TopicCircleItem item = new TopicCircleItem(
                        docObj);
                lists.add(item);
            }
            return lists;
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception exs) {

            }
            return null;
        }
    }
}
