/*
 * Turns a JSON response into a list of ListItemUser, one for each object in the response's content
 * array.
 */
package com.zalvarex.photo.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendListJson {

    public static ArrayList<ListItemUser> readItems(String json) {

        ArrayList<ListItemUser> list = new ArrayList<ListItemUser>();
        try {
            JSONObject jsonResult = new JSONObject(json);

            // When there is no content key, the method returns an empty list rather than null.
            if (jsonResult.has("content")) {

                JSONArray docs = jsonResult.getJSONArray("content");
                int lenDocs = docs.length();
                for (int i = 0; i < lenDocs; i++) {
                    JSONObject docObj = docs.getJSONObject(i);
                    ListItemUser info = new ListItemUser(docObj);
                    list.add(info);
                }

            }
        } catch (Exception e) {
            // On any failure, such as text that is not JSON or a content value that is not an
            // array, any partly filled list is dropped and null is returned.
            e.printStackTrace();
            return null;
        }
        return list;
    }

}
