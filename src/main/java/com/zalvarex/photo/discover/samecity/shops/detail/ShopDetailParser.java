/*
 * Turns a JSON response string into a ShopDetailItem built from its content object; a missing
 * content key or any exception while parsing yields an empty ShopDetailItem, so parse never
 * returns null.
 */
package com.zalvarex.photo.discover.samecity.shops.detail;

import org.json.JSONObject;

public class ShopDetailParser {

    public static ShopDetailItem parse(String jsonstr) {
        ShopDetailItem item;

        try {
            JSONObject jsonResult = new JSONObject(jsonstr);

            if(!jsonResult.has("content")) {
                item = new ShopDetailItem();
                return item;
            }

            JSONObject docObj = jsonResult.getJSONObject("content");

            item = new ShopDetailItem(docObj);

        } catch (Exception e) {

            e.printStackTrace();
            item = new ShopDetailItem();
        }

        return item;
    }

}
