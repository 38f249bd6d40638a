/*
 * Builds and sends the app's share requests. Each public method reads the stored user id and
 * access key from PreferenceUtils and puts them first in a fresh list of name/value pairs. It then
 * adds that endpoint's own pairs and passes the list, a fixed URL and the caller's listener to
 * HttpPostTask.execute, and the listener gets the outcome. The URLs are built once from
 * ServerConfig when the class is initialized. Callers get the instance through getInstance.
 */
package com.zalvarex.photo.api;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.URLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentApi {

    /**
     * Copied from ServerConfig at class initialization. The URL strings below are built from these
     * values once, in declaration order, so these fields must stay declared above the URLs.
     * Assigning new values later does not change any URL already built.
     */
    static String API_HOST = ServerConfig.API_HOST;
    static int API_PORT = ServerConfig.API_PORT;

    static String URL_Share_Add = "https://" + API_HOST + ":" + API_PORT + "/api/user/share/add";
    static String URL_Share_Get = "https://" + API_HOST + ":" + API_PORT + "/api/user/share/get";

    /**
     * Each web-image URL has one sender below: shareWebImg, shareWebImgFriends (chat send),
     * shareWebImgCollect, shareWebImgGoods and shareWebImgNews.
     */
    static String URL_Web_Share_Img = "https://" + API_HOST + ":" + API_PORT + "/api/share/web/img";
    static String URL_Chat_Web_Image = "https://" + API_HOST + ":" + API_PORT + "/api/chat/web/img/send";
    static String URL_Web_Share_Img_collect = "https://" + API_HOST + ":" + API_PORT + "/api/share/web/img/collect";
    static String URL_Web_Share_Img_Goods = "https://" + API_HOST + ":" + API_PORT + "/api/share/web/img/goods";
    static String URL_Web_Share_Img_News = "https://" + API_HOST + ":" + API_PORT + "/api/share/web/img/news";
    static String URL_Web_Share_Img_Friend = "https://" + API_HOST + ":" + API_PORT + "/api/share/web/img/friend";

    static String URL_Circle_Query_Base = "/api/circle/query";
    /**
     * Used both as the POST target of getShareList and as the base of the query-string URL built
     * below.
     */
    static String URL_Circle_Query = "https://" + API_HOST + ":" + API_PORT + URL_Circle_Query_Base;

    /**
     * Created on the first getInstance call and kept for the life of the class.
     */
    private static CommentApi mInstance = null;

    /**
     * 获取朋友圈条目
     */
    private String getCirclePostListUrl(int index, String channelName, String targetId, int type) {

        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();

        HashMap<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("userId", userId);
        queryMap.put("accessKey", accessKey);
        queryMap.put("channelName", channelName);
        queryMap.put("type", ""+type);
        queryMap.put("targetId", targetId);
        queryMap.put("p", "" + index);

        // URLUtil.addQueryMap adds the map's pairs after the trailing question mark. HashMap has
        // no fixed key order, so the order of the query pairs is not guaranteed.
        return URLUtil.addQueryMap( queryMap, URL_Circle_Query + "?" );

    }

    /**
     * Posts the paging index as p, together with the filters, to the circle query URL. Unlike the
     * URL builder above, the target goes under targetUserId, and shareType is also sent. Ints are
     * sent as decimal text, so index 2 becomes p=2 and shareType 1 becomes shareType=1.
     */
    public void getShareList(int index, String channelName, String targetUserId, int type, int shareType, OnTaskCompleted listener) {

        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));
        params.add(new NameValuePair("channelName", channelName));
        params.add(new NameValuePair("type", ""+type));
        params.add(new NameValuePair("shareType", String.valueOf(shareType)));
        params.add(new NameValuePair("targetUserId", targetUserId));
        params.add(new NameValuePair("p", "" + index));
        HttpPostTask.execute(listener, params, URL_Circle_Query);

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CommentApi getInstance() {
        if (mInstance == null) {
            mInstance = new CommentApi();
        }
        return mInstance;
    }

    /**
     * Posts a new share of the item id with its text. Note that shareType is sent under the key
     * type, not shareType.
     */
    public void addShare(int shareType, String id, String text, OnTaskCompleted listener) {

        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));
        params.add(new NameValuePair("id", id));
        params.add(new NameValuePair("text", text));
        params.add(new NameValuePair("type", "" + shareType));

        HttpPostTask.execute(listener, params, URL_Share_Add);

    }

    /**
     * Posts a shared web page as its url, title, preview img and text, with no audience or album
     * fields.
     */
    public void shareWebImg(String url, String title, String img, String text, OnTaskCompleted listener) {

        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));
        params.add(new NameValuePair("url", url));
        params.add(new NameValuePair("title", title));
        params.add(new NameValuePair("text", text));
        params.add(new NameValuePair("img", img));

        HttpPostTask.execute(listener, params, URL_Web_Share_Img);

    }

    /**
     * Sends the web image to friends through the chat endpoint. StringUtils.toArrayStr turns the
     * friend id list into the single targets value.
     */
    public void shareWebImgFriends(String url, String title, String img, ArrayList<String> friends, OnTaskCompleted listener) {

        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));
        params.add(new NameValuePair("url", url));
        params.add(new NameValuePair("title", title));
        params.add(new NameValuePair("img", img));

        String users = StringUtils.toArrayStr(friends);
        params.add(new NameValuePair("targets", users));

        HttpPostTask.execute(listener, params, URL_Chat_Web_Image);

    }

    /**
     * Collects the web image into albumId. The pub int is sent as decimal text, and the tags list
     * is turned into a single tags value.
     */
    public void shareWebImgCollect(String url, String title, String img, int pub, String albumId, ArrayList<String> tags, OnTaskCompleted listener) {

        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));
        params.add(new NameValuePair("url", url));
        params.add(new NameValuePair("title", title));
        params.add(new NameValuePair("img", img));
        params.add(new NameValuePair("pub", "" + pub));
        params.add(new NameValuePair("albumId", albumId));

        String tagstr = StringUtils.toArrayStr(tags);
        params.add(new NameValuePair("tags", tagstr));

        HttpPostTask.execute(listener, params, URL_Web_Share_Img_collect);

    }

    /**
     * Posts the image as goods. The price goes through String.valueOf(double), so 12.5 is sent as
     * 12.5 and 10 is sent as 10.0.
     */
    public void shareWebImgGoods(String url, String title, String img, int pub, String albumId, double price, OnTaskCompleted listener) {

        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));
        params.add(new NameValuePair("url", url));
        params.add(new NameValuePair("title", title));
        params.add(new NameValuePair("img", img));
        params.add(new NameValuePair("pub", String.valueOf(pub)));
        params.add(new NameValuePair("price", String.valueOf(price)));
        params.add(new NameValuePair("albumId", albumId));

        HttpPostTask.execute(listener, params, URL_Web_Share_Img_Goods);

    }

    /**
     * Here img holds the whole imgs list turned into one string, where the other share methods
     * send a single image. docId is sent along with the url and title.
     */
    public void shareWebImgNews(String docId, String url, String title, ArrayList<String> imgs, int pub, String albumId, ArrayList<String> tags, OnTaskCompleted listener) {

        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));
        params.add(new NameValuePair("url", url));
        params.add(new NameValuePair("title", title));
        params.add(new NameValuePair("docId", docId));
        params.add(new NameValuePair("pub", String.valueOf(pub)));

        String tagstr = StringUtils.toArrayStr(tags);
        params.add(new NameValuePair("tags", tagstr));

        String imgstr = StringUtils.toArrayStr(imgs);
        params.add(new NameValuePair("img", imgstr));

        params.add(new NameValuePair("albumId", albumId));

        HttpPostTask.execute(listener, params, URL_Web_Share_Img_News);

    }

    /**
     * Fetches a single share by its id from the share get URL.
     */
    public void getShareItem(String id, OnTaskCompleted listener) {

        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));
        params.add(new NameValuePair("id", id));
        HttpPostTask.execute(listener, params, URL_Share_Get);

    }


}
