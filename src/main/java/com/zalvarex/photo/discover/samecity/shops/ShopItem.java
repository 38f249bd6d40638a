/*
 * Holds one shop record read from a JSON object: name, address, phone, rating, price, image,
 * coordinates, place and category fields, owner id and date, all exposed through getters. Each
 * field is set once in the constructor through JSONUtil, and no method here changes it afterwards.
 */
package com.zalvarex.photo.discover.samecity.shops;

import com.zalvarex.photo.utils.DateUtil;
import com.zalvarex.photo.utils.JSONUtil;

import java.util.Date;

import org.json.JSONObject;

/**
 * ShopItem does not override equals or hashCode, so contains, containsAll and remove in
 * ShopListAdapter compare items by identity, and two objects built from the same JSON count as
 * different.
 */
public class ShopItem {
    /**
     * Defaults that the constructor overwrites with whatever JSONUtil returns for each key.
     */
    String _id = "";
    String name = "";
    String address = "";
    int star = 0;
    int price = 0;
    String tel = "";

    String img = "";
    double lng = 0;
    double lat = 0;

    String province = "";
    String city = "";
    String region = "";//行政区
    String region1 = "";//商圈
    String category = "";
    String category1 = "";
    String category2 = "";

    Date date = new Date();
    String userId = "";

    public ShopItem(JSONObject docObj) {
        this._id = JSONUtil.getString(docObj, "_id");
        this.name = JSONUtil.getString(docObj, "name");
        this.address = JSONUtil.getString(docObj, "address");
        this.tel = JSONUtil.getString(docObj, "tel");
        this.userId = JSONUtil.getString(docObj, "userId");
        this.img = JSONUtil.getString(docObj, "img");
        this.lat = JSONUtil.getDouble(docObj, "lat");
        this.lng = JSONUtil.getDouble(docObj, "lng");
        this.star = JSONUtil.getInt(docObj, "star");
        this.price = JSONUtil.getInt(docObj, "price");
        this.province = JSONUtil.getString(docObj, "province");
        this.city = JSONUtil.getString(docObj, "city");
        this.region = JSONUtil.getString(docObj, "region");
        this.region1 = JSONUtil.getString(docObj, "region1");
        this.category = JSONUtil.getString(docObj, "category");
        this.category1 = JSONUtil.getString(docObj, "category1");
        this.category2 = JSONUtil.getString(docObj, "category2");

        // Read with getLongDate, replacing the Date that the field initialiser created.
        this.date = JSONUtil.getLongDate(docObj, "date");
    }

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getStar() {
        return star;
    }

    public int getPrice() {
        return price;
    }

    public String getTel() {
        return tel;
    }

    public String getImg() {
        return img;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getRegion1() {
        return region1;
    }

    public String getCategory() {
        return category;
    }

    public String getCategory1() {
        return category1;
    }

    public String getCategory2() {
        return category2;
    }

    public Date getDate() {
        return date;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Formats the date with DateUtil.toHumanReadable on every call; ShopListAdapter shows this
     * text on each row.
     */
    public String getDateReadable() {
        return DateUtil.toHumanReadable(date);
    }

}
