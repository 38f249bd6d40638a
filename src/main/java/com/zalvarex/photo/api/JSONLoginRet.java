/*
 * Holds a login response: status, access and upload keys, chat credentials, contacts and profile
 * fields. parseRet reads the JSON text and creates an instance through the constructor with five
 * of the values. It then sets the remaining fields on that instance and turns each entry of the
 * contacts array into a ListItemUser.
 */
package com.zalvarex.photo.api;

import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONLoginRet {
    public int status = 0;
    public String api = "";
    public String message = "";
    public String accessKey = "";
    public String userId = "";
    public String content="";
    public String chatId = "";
    public String chatPwd = "";
    public String uploadId = "";
    /**
     * Starts as an empty list, so an instance built only through the constructor still has a list
     * to read.
     */
    public ArrayList<ListItemUser> contacts = new ArrayList<ListItemUser>();

    public String name="";
    public String nick="";
    public String sign="";
    public String photo="";
    public String phone="";
    
    public JSONLoginRet(String api, int status, String message,
            String accessKey, String uploadId) {

        this.api = api;
        this.status = status;
        this.message = message;
        this.accessKey = accessKey;
        this.uploadId = uploadId;

    }

    /**
     * Returns null unless the text is a JSON object with both an api key and a status key. It also
     * returns null if anything throws while parsing.
     */
    public static JSONLoginRet parseRet(String  json) {
        
        JSONLoginRet ret = null;
        try {
            
            JSONObject jsonResult = new JSONObject(json);
            
            if (jsonResult.has("api")) {

                if (jsonResult.has("status")) {
                    
                    String api = JSONUtil.getString(jsonResult, "api");
                    int status = JSONUtil.getInt(jsonResult, "status");
                    String message = JSONUtil.getString(jsonResult, "message");
                    String accessKey = JSONUtil.getString(jsonResult, "accessKey");
                    String content = JSONUtil.getString(jsonResult, "content");
                    String userId = JSONUtil.getString(jsonResult, "userId");
                    String chatId = JSONUtil.getString(jsonResult, "chatId");
                    String chatPwd = JSONUtil.getString(jsonResult, "chatPwd");
                    String uploadId = JSONUtil.getString(jsonResult, "uploadId");

                    ret = new JSONLoginRet(api, status, message, accessKey, uploadId);
                    ret.content = content;
                    ret.userId = userId;
                    ret.chatId = chatId;
                    ret.chatPwd = chatPwd;
                    // Gives each parsed result a new list of its own, which the loop below fills.
                    ret.contacts = new ArrayList<ListItemUser>();
                    
                    // When JSONUtil returns null for contacts, the null check skips the loop and
                    // the list stays empty.
                    JSONArray docs = JSONUtil.getJSONArray(jsonResult,"contacts");
                    if( docs!=null ){
                        
                        int lenDocs = docs.length();
                        for(int i=0;i<lenDocs;i++){
                            // getJSONObject throws if an entry is not an object. That exception,
                            // or one from ListItemUser, turns the whole result into null, not just
                            // the one contact.
                            JSONObject docObj = docs.getJSONObject(i);
                            ListItemUser info = new ListItemUser(docObj);
                            ret.contacts.add(info);     
                        }
                        
                    }

                    // The profile fields are read from the top level, next to the session fields,
                    // after the contacts, so a failure in any contact leaves them unread.
                    ret.name = JSONUtil.getString(jsonResult, "name");
                    ret.nick = JSONUtil.getString(jsonResult, "nick");
                    ret.sign = JSONUtil.getString(jsonResult, "sign");
                    ret.photo = JSONUtil.getString(jsonResult, "photo");
                    ret.phone = JSONUtil.getString(jsonResult, "phone");

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            ret = null;
        }
        
        return ret;
    }
    

}
