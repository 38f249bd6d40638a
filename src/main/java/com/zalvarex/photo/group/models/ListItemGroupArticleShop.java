/*
 * Extends the group article with shop location, phone and type fields, read after the base
 * constructor runs. It replaces the tag text with a labelled multi-line block.
 */
package com.zalvarex.photo.group.models;

import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONObject;

public class ListItemGroupArticleShop extends ListItemGroupArticle {
    String city = "", area = "", area1 = "", address = "", phone = "";
    String t0 ="", t1 ="";

    public ListItemGroupArticleShop(JSONObject obj) {
        super(obj);

        city = JSONUtil.getString(obj, "city");
        area = JSONUtil.getString(obj, "area");
        area1 = JSONUtil.getString(obj, "area1");
        address = JSONUtil.getString(obj, "address");

        phone = JSONUtil.getString(obj, "phone");

        t0 = JSONUtil.getString(obj, "t0");
        t1 = JSONUtil.getString(obj, "t1");
    }

    /**
     * Builds four lines whether or not the fields are empty: city with area and area1, then
     * address, then t0 with t1, then phone. Unlike the base version, it ignores the tags array.
     */
    @Override
    public String getTagText() {
        String out = "";
        out += "城区:" + city + " ";
        out += area + " ";
        out += area1 + "\n";
        out += "地址:" + address + "\n";
        out += "类型:" + t0 + " ";
        out += t1 + "\n";
        out += "电话:" + phone + " ";
        return out;
    }
}
