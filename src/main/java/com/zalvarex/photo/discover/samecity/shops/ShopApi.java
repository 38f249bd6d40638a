/*
 * Builds POST parameter lists for the shop endpoints and passes each list, the caller's
 * OnTaskCompleted listener and a fixed endpoint URL to HttpPostTask.execute. No method here
 * returns data, so any result reaches the caller only through that listener. The URLs are fixed
 * strings composed from ServerConfig's host and port, and callers reach the methods through one
 * shared instance from getInstance. Two requests, read and myShareList, add the stored user id and
 * access key from PreferenceUtils at call time; the rest send only what the caller passes.
 */
package com.zalvarex.photo.discover.samecity.shops;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopApi {

    /**
     * Copied from ServerConfig once, when this class is initialised, and the URL strings below are
     * concatenated in that same static initialisation, so later changes to ServerConfig do not
     * alter them.
     */
    static String API_HOST = ServerConfig.API_HOST;
    static int API_PORT = ServerConfig.API_PORT;

    public static String URL_Query = "https://" + API_HOST + ":" + API_PORT + "/api/shop/query";
    public static String URL_Shop_Menu = "https://" + API_HOST + ":" + API_PORT + "/api/shop/menu";

    public static String URL_Shop_Menu_Category = "https://" + API_HOST + ":" + API_PORT + "/api/shop/menuCategory";

    public static String URL_Shop_Menu_Region = "https://" + API_HOST + ":" + API_PORT + "/api/shop/menuRegion";

    public static String URL_Search = "https://" + API_HOST + ":" + API_PORT + "/api/shop/search";
    public static String URL_Get_Detail = "https://" + API_HOST + ":" + API_PORT + "/api/shop/detail";

    /**
     * These endpoints keep their Url_Book names but point at paths under /api/shop.
     */
    public static String Url_Book_Read = "https://" + API_HOST + ":" + API_PORT + "/api/shop/read";
    public static String Url_Book_Share_List = "https://" + API_HOST + ":" + API_PORT + "/api/shop/share/list";
    public static String Url_Book_Share_List_User = "https://" + API_HOST + ":" + API_PORT + "/api/shop/share/list/user";
    public static String Url_Book_Share_List_My = "https://" + API_HOST + ":" + API_PORT + "/api/shop/share/list/my";

    private static ShopApi mInstance = null;

    protected ShopApi() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call; the
     * protected constructor leaves subclassing open.
     */
    public static ShopApi getInstance() {
        if (mInstance == null) {
            mInstance = new ShopApi();
        }
        return mInstance;
    }

    /**
     * Posts a caller-built parameter list to the query endpoint exactly as given.
     */
    public void query(List<NameValuePair> qMap, OnTaskCompleted listener) {
        HttpPostTask.execute(listener, qMap, URL_Query);
    }

    /**
     * Posts a request for one page of shops, with the page number sent as p, the place and
     * category filters and the sort settings. Numbers become text with String.valueOf, so page 2
     * is sent as "2" and a latitude of 0 as "0.0"; string arguments are added unchanged, including
     * null or empty ones.
     */
    public void query(String city, String region, String region1, String category, String category1,
            String sortField, String sortOrder, double lat, double lng, int page, OnTaskCompleted listener) {
        List<NameValuePair> qMap = new ArrayList<NameValuePair>();
        qMap.add(new NameValuePair("p", String.valueOf(page)));
        qMap.add(new NameValuePair("city", city));
        qMap.add(new NameValuePair("region", region));
        qMap.add(new NameValuePair("region1", region1));
        qMap.add(new NameValuePair("category", category));
        qMap.add(new NameValuePair("category1", category1));
        qMap.add(new NameValuePair("sortField", sortField));
        qMap.add(new NameValuePair("sortOrder", sortOrder));
        qMap.add(new NameValuePair("lat", String.valueOf(lat)));
        qMap.add(new NameValuePair("lng", String.valueOf(lng)));
        HttpPostTask.execute(listener, qMap, URL_Query);
    }

    public void search(List<NameValuePair> qMap, OnTaskCompleted listener) {
        HttpPostTask.execute(listener, qMap, URL_Search);
    }

    /**
     * Asks for the category menu narrowed by city and region, the counterpart of queryMenuRegion,
     * which narrows the region menu by category.
     */
    public void queryMenuCategory(String city, String region, String region1, OnTaskCompleted listener) {
        List<NameValuePair> qMap = new ArrayList<NameValuePair>();
        qMap.add(new NameValuePair("city", city));
        qMap.add(new NameValuePair("region", region));
        qMap.add(new NameValuePair("region1", region1));
        HttpPostTask.execute(listener, qMap, URL_Shop_Menu_Category);
    }

    public void queryMenuRegion(String city, String category, String category1, OnTaskCompleted listener) {
        List<NameValuePair> qMap = new ArrayList<NameValuePair>();
        qMap.add(new NameValuePair("city", city));
        qMap.add(new NameValuePair("category", category));
        qMap.add(new NameValuePair("category1", category1));
        HttpPostTask.execute(listener, qMap, URL_Shop_Menu_Region);
    }

    public void getDetail(String id, OnTaskCompleted listener) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("id", id));
        HttpPostTask.execute(listener, params, URL_Get_Detail);
    }

    /**
     * Reads the stored user id and access key at call time and sends them with the shop id and the
     * numeric state; the values go out exactly as PreferenceUtils returns them.
     */
    public void read(String id, int state, OnTaskCompleted listener) {
        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));
        params.add(new NameValuePair("id", id));
        params.add(new NameValuePair("state", String.valueOf(state)));
        HttpPostTask.execute(listener, params, Url_Book_Read);
    }

    public void shareList(int page, OnTaskCompleted listener) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("p", String.valueOf(page)));
        HttpPostTask.execute(listener, params, Url_Book_Share_List);
    }

    /**
     * Pages through another user's shared list; here the user id comes from the caller, not from
     * stored preferences.
     */
    public void userShareList(String userId, int page, OnTaskCompleted listener) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", String.valueOf(userId)));
        params.add(new NameValuePair("p", String.valueOf(page)));
        HttpPostTask.execute(listener, params, Url_Book_Share_List_User);
    }

    /**
     * Same pattern as userShareList but for the stored user; String.valueOf turns a null id or key
     * into the text "null" instead of passing null on as read does.
     */
    public void myShareList(int page, OnTaskCompleted listener) {
        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", String.valueOf(userId)));
        params.add(new NameValuePair("accessKey", String.valueOf(accessKey)));
        params.add(new NameValuePair("p", String.valueOf(page)));
        HttpPostTask.execute(listener, params, Url_Book_Share_List_My);
    }
}
