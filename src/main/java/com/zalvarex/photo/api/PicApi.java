/*
 * Builds HTTPS endpoint URLs for picture and album operations from the configured host and port,
 * and exposes one method per endpoint. Each method packs its arguments into a list of name-value
 * pairs and hands that list, the URL and the caller's listener to HttpPostTask.execute. Methods
 * that act for the signed-in user first read the user id and access key from PreferenceUtils and
 * add them as the userId and accessKey fields, while the public lookups send only their own
 * arguments. No method returns a result, so the outcome reaches the caller only through the
 * OnTaskCompleted listener. The class keeps no instance state, so the single instance from
 * getInstance only serves as a shared entry point.
 */
package com.zalvarex.photo.api;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PicApi {

    private static PicApi mInstance = null;
    /**
     * Static fields initialize in textual order, so these two must stay above the URL fields
     * below; moved after them, every URL would be built from null and 0. ServerConfig's values are
     * read once, when this class initializes.
     */
    static String API_HOST = ServerConfig.API_HOST;
    static int API_PORT = ServerConfig.API_PORT;

    public static String URL_Query = "https://" + API_HOST + ":" + API_PORT + "/api/pic/query";

    public static String URL_Pic_Album_Detail_Query = "https://" + API_HOST + ":" + API_PORT
            + "/api/pic/album/detail/query";
    public static String URL_Pic_Album_Detail_Private_Query = "https://" + API_HOST + ":" + API_PORT
            + "/api/pic/album/detail/private/query";

    public static String URL_Search = "https://" + API_HOST + ":" + API_PORT + "/api/pic/search";
    public static String URL_My = "https://" + API_HOST + ":" + API_PORT + "/api/pic/my";
    public static String URL_Pic_User = "https://" + API_HOST + ":" + API_PORT + "/api/pic/user";

    public static String URL_Pic_Upload = "https://" + API_HOST + ":" + API_PORT + "/api/pic/upload";
    public static String URL_Pic_Uploads = "https://" + API_HOST + ":" + API_PORT + "/api/pic/uploads";

    public static String URL_My_Album = "https://" + API_HOST + ":" + API_PORT + "/api/pic/album/my";
    public static String URL_My_Album_Pub = "https://" + API_HOST + ":" + API_PORT
            + "/api/pic/album/my/pub";

    public static String URL_User_Album_Pub = "https://" + API_HOST + ":" + API_PORT
            + "/api/pic/album/user/pub";

    public static String URL_Recent_Album_Pub = "https://" + API_HOST + ":" + API_PORT
            + "/api/pic/album/recent/pub";
    public static String URL_My_Album_Private = "https://" + API_HOST + ":" + API_PORT
            + "/api/pic/album/my/private";

    public static String URL_My_Private = "https://" + API_HOST + ":" + API_PORT
            + "/api/pic/my/private";
    public static String URL_Pic_Album_Create = "https://" + API_HOST + ":" + API_PORT
            + "/api/pic/album/create";

    public static String URL_Pic_Prev = "https://" + API_HOST + ":" + API_PORT
            + "/api/pic/prev";
    public static String URL_Pic_Next = "https://" + API_HOST + ":" + API_PORT
            + "/api/pic/next";

    public static String URL_Pic_Prev_Next = "https://" + API_HOST + ":" + API_PORT
            + "/api/pic/prev_next";

    public static String URL_Get_Detail = "https://" + API_HOST + ":" + API_PORT + "/api/pic/detail";
    public static String URL_Delete = "https://" + API_HOST + ":" + API_PORT + "/api/pic/delete";

    /**
     * Protected, so instances come from getInstance or a subclass; there are no fields for the
     * constructor to set.
     */
    protected PicApi() {

    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static PicApi getInstance() {
        if (mInstance == null) {
            mInstance = new PicApi();
        }
        return mInstance;
    }

    /**
     * Requests page p of an album's details without any credentials; p is sent as its decimal
     * text, so page 2 goes as "2".
     */
    public void albumQuery(String albumId, int p, OnTaskCompleted listener) {
        ArrayList<NameValuePair> h = new ArrayList<NameValuePair>();
        h.add(new NameValuePair("albumId", albumId));
        h.add(new NameValuePair("p", String.valueOf(p)));

        HttpPostTask.execute(listener, h, URL_Pic_Album_Detail_Query);
    }

    /**
     * Same pairs as albumQuery plus the stored userId and accessKey, posted to the private album
     * endpoint; the credentials are read at call time, so a sign-in or sign-out before the call
     * changes what is sent.
     */
    public void albumPrivateQuery(String albumId, int p, OnTaskCompleted listener) {
        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();

        ArrayList<NameValuePair> h = new ArrayList<NameValuePair>();
        h.add(new NameValuePair("albumId", albumId));
        h.add(new NameValuePair("p", String.valueOf(p)));
        h.add(new NameValuePair("userId", userId));
        h.add(new NameValuePair("accessKey", accessKey));

        HttpPostTask.execute(listener, h, URL_Pic_Album_Detail_Private_Query);
    }

    /**
     * Every filter is added even when it is null, so the list always holds six pairs in this
     * order: credentials first, then page, target user, album and tag.
     */
    public void query(String targetUserId, String albumId, String tag, int p,
                      OnTaskCompleted listener) {

        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();

        ArrayList<NameValuePair> h = new ArrayList<NameValuePair>();
        h.add(new NameValuePair("userId", userId));
        h.add(new NameValuePair("accessKey", accessKey));
        h.add(new NameValuePair("p", String.valueOf(p)));
        h.add(new NameValuePair("targetUserId", targetUserId));

        h.add(new NameValuePair("albumId", albumId));
        h.add(new NameValuePair("tag", tag));

        HttpPostTask.execute(listener, h, URL_Query);
    }

    /**
     * Looks up one picture by id with no credentials.
     */
    public void detail(String id, OnTaskCompleted listener) {
        ArrayList<NameValuePair> h = new ArrayList<NameValuePair>();
        h.add(new NameValuePair("id", id));
        HttpPostTask.execute(listener, h, URL_Get_Detail);
    }

    /**
     * Unlike detail, deletion adds the stored userId and accessKey next to the picture id.
     */
    public void delete(String id, OnTaskCompleted listener) {
        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();

        ArrayList<NameValuePair> h = new ArrayList<NameValuePair>();
        h.add(new NameValuePair("id", id));
        h.add(new NameValuePair("userId", userId));
        h.add(new NameValuePair("accessKey", accessKey));

        HttpPostTask.execute(listener, h, URL_Delete);
    }

    public void search(String q, int p, OnTaskCompleted listener) {
        ArrayList<NameValuePair> h = new ArrayList<NameValuePair>();
        // String.valueOf on a null String returns the text "null", so a missing search term is
        // sent as that word rather than left out; the same holds for q in the methods below.
        h.add(new NameValuePair("q", String.valueOf(q)));
        h.add(new NameValuePair("p", String.valueOf(p)));

        HttpPostTask.execute(listener, h, URL_Search);
    }

    /**
     * my, myPrivate, myAlbumPub, recentAlbumPub and myAlbum build the same four pairs, q, p,
     * userId and accessKey, in the same order, and differ only in the endpoint they post to.
     */
    public void my(String q, int p, OnTaskCompleted listener) {
        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();

        ArrayList<NameValuePair> h = new ArrayList<NameValuePair>();
        h.add(new NameValuePair("q", String.valueOf(q)));
        h.add(new NameValuePair("p", String.valueOf(p)));

        h.add(new NameValuePair("userId", userId));
        h.add(new NameValuePair("accessKey", accessKey));

        HttpPostTask.execute(listener, h, URL_My);
    }

    public void myPrivate(String q, int p, OnTaskCompleted listener) {
        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();

        ArrayList<NameValuePair> h = new ArrayList<NameValuePair>();
        h.add(new NameValuePair("q", String.valueOf(q)));
        h.add(new NameValuePair("p", String.valueOf(p)));

        h.add(new NameValuePair("userId", userId));
        h.add(new NameValuePair("accessKey", accessKey));

        HttpPostTask.execute(listener, h, URL_My_Private);
    }

    public void createAlbum(String name, OnTaskCompleted listener) {

        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();

        List<NameValuePair> h = new ArrayList<NameValuePair>();

        h.add(new NameValuePair("name", name));
        h.add(new NameValuePair("userId", userId));
        h.add(new NameValuePair("accessKey", accessKey));

        HttpPostTask.execute(listener, h, URL_Pic_Album_Create);
    }

    public void myAlbumPub(String q, int p, OnTaskCompleted listener) {
        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();

        ArrayList<NameValuePair> h = new ArrayList<NameValuePair>();
        h.add(new NameValuePair("q", String.valueOf(q)));
        h.add(new NameValuePair("p", String.valueOf(p)));

        h.add(new NameValuePair("userId", userId));
        h.add(new NameValuePair("accessKey", accessKey));

        HttpPostTask.execute(listener, h, URL_My_Album_Pub);
    }

    /**
     * Here userId is the caller's argument naming whose public albums to list, not the stored id,
     * and no access key is sent.
     */
    public void userAlbumPub(String userId, int p,
                             OnTaskCompleted listener) {

        ArrayList<NameValuePair> h = new ArrayList<>();
        h.add(new NameValuePair("p", String.valueOf(p)));

        h.add(new NameValuePair("userId", userId));

        HttpPostTask.execute(listener, h, URL_User_Album_Pub);
    }

    /**
     * Sends the signed-in user's credentials along with q and p, just like myAlbumPub, only to the
     * recent albums endpoint.
     */
    public void recentAlbumPub(String q, int p, OnTaskCompleted listener) {
        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();

        ArrayList<NameValuePair> h = new ArrayList<NameValuePair>();
        h.add(new NameValuePair("q", String.valueOf(q)));
        h.add(new NameValuePair("p", String.valueOf(p)));

        h.add(new NameValuePair("userId", userId));
        h.add(new NameValuePair("accessKey", accessKey));

        HttpPostTask.execute(listener, h, URL_Recent_Album_Pub);
    }

    public void myAlbum(String q, int p, OnTaskCompleted listener) {

        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();

        ArrayList<NameValuePair> h = new ArrayList<NameValuePair>();
        h.add(new NameValuePair("q", String.valueOf(q)));
        h.add(new NameValuePair("p", String.valueOf(p)));

        h.add(new NameValuePair("userId", userId));
        h.add(new NameValuePair("accessKey", accessKey));

        HttpPostTask.execute(listener, h, URL_My_Album);
    }

    /**
     * img is passed through unchanged, so any encoding of the image into a string must happen
     * before this call.
     */
    public void upload(String img, OnTaskCompleted listener) {
        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();

        List<NameValuePair> h = new ArrayList<NameValuePair>();
        h.add(new NameValuePair("userId", userId));
        h.add(new NameValuePair("accessKey", accessKey));
        h.add(new NameValuePair("img", img));

        HttpPostTask.execute(listener, h, URL_Pic_Upload);
    }

    /**
     * As in userAlbumPub, the userId comes from the caller and no access key is added.
     */
    public void userList(String userId, String q, int p, OnTaskCompleted listener) {

        ArrayList<NameValuePair> h = new ArrayList<NameValuePair>();
        h.add(new NameValuePair("q", String.valueOf(q)));
        h.add(new NameValuePair("p", String.valueOf(p)));

        h.add(new NameValuePair("userId", userId));

        HttpPostTask.execute(listener, h, URL_Pic_User);
    }

    /**
     * pub becomes text by string concatenation, so 1 is sent as "1"; the tag list is flattened
     * into one tags value by StringUtils.toArrayStr before sending, and the free text goes out
     * under the field name title.
     */
    public void uploads(int pub, String albumId, ArrayList<String> tags, String text, String img,
                        OnTaskCompleted listener) {

        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();

        List<NameValuePair> h = new ArrayList<NameValuePair>();
        h.add(new NameValuePair("userId", userId));
        h.add(new NameValuePair("accessKey", accessKey));
        h.add(new NameValuePair("title", text));
        h.add(new NameValuePair("img", img));

        h.add(new NameValuePair("pub", pub + ""));
        h.add(new NameValuePair("albumId", albumId));
        String tagstr = StringUtils.toArrayStr(tags);
        h.add(new NameValuePair("tags", tagstr));

        HttpPostTask.execute(listener, h, URL_Pic_Uploads);
    }

    /**
     * prevPic and nextPic send only the picture id, with no user credentials.
     */
    public void prevPic(String id, OnTaskCompleted listener) {

        List<NameValuePair> h = new ArrayList<NameValuePair>();
        h.add(new NameValuePair("id", id));

        HttpPostTask.execute(listener, h, URL_Pic_Prev);
    }

    public void nextPic(String id, OnTaskCompleted listener) {

        List<NameValuePair> h = new ArrayList<NameValuePair>();
        h.add(new NameValuePair("id", id));

        HttpPostTask.execute(listener, h, URL_Pic_Next);
    }

    /**
     * Unlike prevPic and nextPic, this adds the stored credentials and the viewing context: target
     * user, circle, tag, and viewType sent under the name type as decimal text, so 3 becomes "3".
     */
    public void prevNextPic(String id, String targetUserId,String circleId,String tag,
                            int viewType, OnTaskCompleted listener) {
        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();

        List<NameValuePair> h = new ArrayList<NameValuePair>();
        h.add(new NameValuePair("userId", userId));
        h.add(new NameValuePair("accessKey", accessKey));

        h.add(new NameValuePair("id", id));

        h.add(new NameValuePair("targetUserId", targetUserId));
        h.add(new NameValuePair("circleId", circleId));
        h.add(new NameValuePair("tag", tag));
        h.add(new NameValuePair("type", viewType+""));

        HttpPostTask.execute(listener, h, URL_Pic_Prev_Next);
    }
}
