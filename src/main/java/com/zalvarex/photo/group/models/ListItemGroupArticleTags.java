/*
 * Holds one key/value pair read from a JSON object's "tk" and "tv" keys, as in the sample kept
 * above parse.
 */
package com.zalvarex.photo.group.models;

import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONObject;

public class ListItemGroupArticleTags {
    private String tk = "";
    private String tv = "";

    public String getTk() {
        return tk;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }

    public String getTv() {
        return tv;
    }

    public void setTv(String tv) {
        this.tv = tv;
    }

    /*
            "tk": "t2",
        "tv": "佛山"
     */

    public static ListItemGroupArticleTags parse(JSONObject docObj) {
        // Reads both keys through JSONUtil, the same way the article classes read their string
        // fields.
        ListItemGroupArticleTags item = new ListItemGroupArticleTags();
        item.tk = JSONUtil.getString(docObj, "tk");
        item.tv = JSONUtil.getString(docObj, "tv");

        return item;
    }

}
