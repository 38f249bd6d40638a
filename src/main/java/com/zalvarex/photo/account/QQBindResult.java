/*
 * Parses the account server's JSON reply to a QQ bind request into a plain object whose public
 * fields callers read directly. parseRet is the entry point for server text: it requires both the
 * api and status keys, fills the other fields through JSONUtil and turns each contacts entry into
 * a ListItemUser.
 */
package com.zalvarex.photo.account;

import com.zalvarex.photo.api.ListItemUser;
import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QQBindResult {
    /**
     * 0 and the empty strings are defaults for any field the parser does not set. Callers compare
     * status with StatusCode values.
     */
    public int status = 0;

    public String api = "";
    public String message = "";
    public String accessKey = "";
    public String userId = "";
    public String content = "";
    public String chatId = "";
    public String chatPwd = "";
    public String uploadId = "";
    /**
     * Never null after parseRet; it stays empty when the reply has no contacts array.
     */
    public ArrayList<ListItemUser> contacts = new ArrayList<ListItemUser>();
    public String name = "";
    public String nick = "";
    public String sign = "";
    public String photo = "";
    public String phone = "";

    /**
     * Sets only these five fields; parseRet assigns the rest afterwards.
     */
    public QQBindResult(String api, int status, String message, String accessKey
            , String uploadId) {
        this.api = api;
        this.status = status;
        this.message = message;
        this.accessKey = accessKey;
        this.uploadId = uploadId;

    }

    /**
     * Returns null when the text is not a JSON object, when it lacks api or status, or when any
     * later step throws. Callers must check for null before reading fields.
     */
    public static QQBindResult parseRet(String str) {
        QQBindResult res = null;
        try {
            JSONObject jsonResult = new JSONObject(str);
            if (jsonResult.has("api") == false)
                return null;
            if (jsonResult.has("status") == false)
                return null;

            String api = JSONUtil.getString(jsonResult, "api");
            int status = JSONUtil.getInt(jsonResult, "status");
            String message = JSONUtil.getString(jsonResult, "message");
            String accessKey = JSONUtil.getString(jsonResult, "accessKey");
            String content = JSONUtil.getString(jsonResult, "content");
            String userId = JSONUtil.getString(jsonResult, "userId");
            String chatId = JSONUtil.getString(jsonResult, "chatId");
            String chatPwd = JSONUtil.getString(jsonResult, "chatPwd");
            String uploadId = JSONUtil.getString(jsonResult, "uploadId");

            res = new QQBindResult(api, status, message, accessKey, uploadId);
            res.content = content;
            res.userId = userId;
            res.chatId = chatId;
            res.chatPwd = chatPwd;

            res.contacts = new ArrayList<ListItemUser>();
            JSONArray docs = JSONUtil.getJSONArray(jsonResult, "contacts");

            if (docs != null) {
                int lenDocs = docs.length();
                for (int i = 0; i < lenDocs; i++) {
                    // getJSONObject throws on an element that is not an object, and the catch
                    // below then discards the whole result.
                    JSONObject docObj = docs.getJSONObject(i);
                    ListItemUser info = new ListItemUser(docObj);
                    res.contacts.add(info);
                }
            }

            res.name = JSONUtil.getString(jsonResult, "name");
            res.nick = JSONUtil.getString(jsonResult, "nick");
            res.sign = JSONUtil.getString(jsonResult, "sign");
            res.photo = JSONUtil.getString(jsonResult, "photo");
            res.phone = JSONUtil.getString(jsonResult, "phone");
        } catch (Exception e) {
            e.printStackTrace();
            res = null;
        }
        return res;

    }

}
