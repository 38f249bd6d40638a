/*
 * Turns a detail reply into an AppDetailItem built from its "content" object. It never returns
 * null: a missing "content" key, or any exception such as malformed JSON, yields an empty
 * AppDetailItem.
 */
package com.zalvarex.photo.discover.appstore;

import org.json.JSONObject;

public class AppDetailParser {
    public static AppDetailItem parse(String jsonstr) {
        AppDetailItem item = null;
        try {
            JSONObject jsonResult = new JSONObject(jsonstr);
            if (!jsonResult.has("content")) {
                item = new AppDetailItem();
            }else{
                JSONObject docObj = jsonResult.getJSONObject("content");
                item = new AppDetailItem(docObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            item = new AppDetailItem();
        }

        return item;
    }
}
