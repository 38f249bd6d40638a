/*
 * Turns a detail response string into a TopicItem built from its content object, or returns null.
 */
package com.zalvarex.photo.discover.pic.list.detail;

import com.zalvarex.photo.topic.TopicItem;

import java.util.ArrayList;

import org.json.JSONObject;

public class TopicDetailJson {
    public static TopicItem parse(String json) {
        TopicItem item = null;
        ArrayList<String> images = new ArrayList<>();
        try {
            JSONObject jsonResult = new JSONObject(json);
            if (!jsonResult.has("content"))
                return null;
            JSONObject doc = jsonResult.getJSONObject("content");
            item = new TopicItem(doc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }
}
