/*
 * Parses a registration response into a status, api, message, access key and a numeric content
 * value. parse fills the package-private fields of a new instance, and callers read them through
 * the getters.
 */
package com.zalvarex.photo.api;

import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONObject;

public class JSONRegistResult {

    public int getStatus() {
        return status;
    }


    public String getApi() {
        return api;
    }


    public String getMessage() {
        return message;
    }


    public String getAccessKey() {
        return accessKey;
    }


    /**
     * Content is a long here, read with JSONUtil.getLong, unlike the string content in the other
     * response parsers.
     */
    public long getContent() {
        return content;
    }


    int status =0;
    String api="";
    String message="";
    String accessKey="";
    long content=0;
    
    /**
     * Returns null when the api or status key is missing or when parsing throws; otherwise it
     * returns a filled instance.
     */
    public static JSONRegistResult parse(String json)
    {
        JSONRegistResult result = null;
        
        try {
            
            JSONObject jsonResult = new JSONObject(json);
            
            if (jsonResult.has("api")) {

                if (jsonResult.has("status")) {
                    
                    result = new JSONRegistResult();
                    
                    result.api =  JSONUtil.getString(jsonResult, "api");
                    result.status = JSONUtil.getInt(jsonResult, "status");
                    result.message = JSONUtil.getString(jsonResult, "message");
                    result.accessKey = JSONUtil.getString(jsonResult, "accessKey");
                    result.content= JSONUtil.getLong(jsonResult, "content");
                    
                }
            
            }
            
            
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
     
        return result;
    }
    
}
