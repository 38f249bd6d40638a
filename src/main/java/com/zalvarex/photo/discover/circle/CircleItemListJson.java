/*
 * Reads a JSON reply and builds one CircleItem from its "content" object. It returns null when
 * that key is missing or when parsing throws.
 */
package com.zalvarex.photo.discover.circle;

import org.json.JSONObject;

public class CircleItemListJson {
    public static CircleItem parse(String json){

        CircleItem item = null;
        try {
            JSONObject jsonResult = new JSONObject(json);
            if(jsonResult.has("content")){
                JSONObject docObj = jsonResult.getJSONObject("content");
                item = CircleItem.parse(docObj);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;

    }

}
