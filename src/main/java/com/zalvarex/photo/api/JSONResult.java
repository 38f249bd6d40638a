/*
 * Static helpers that read a server response string. parse pulls out only the status code.
 * parseRet builds a JSONCallRet with the api, status, message, access key and content. parseMsg
 * builds a JSONCallRet with only the api, status and message.
 */
package com.zalvarex.photo.api;

import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONObject;

public class JSONResult {

    /**
     * Returns the status integer, or -1 when the text is not JSON or has no status key. A real
     * status of -1 looks the same as either of these failures.
     */
    public static int parse(String json) {

        try {
            JSONObject jsonResult = new JSONObject(json);
            if (jsonResult.has("status")) {
                // getInt throws if the value cannot be read as a number; the catch then falls
                // through to the return of -1.
                return jsonResult.getInt("status");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Returns null unless both the api and status keys are present, and also returns null if
     * parsing throws.
     */
    public static JSONCallRet parseRet(String json) {

        JSONCallRet ret = null;
        try {

            JSONObject jsonResult = new JSONObject(json);

            if (jsonResult.has("api")) {

                if (jsonResult.has("status")) {

                    String api = JSONUtil.getString(jsonResult, "api");
                    int status = JSONUtil.getInt(jsonResult, "status");
                    String message = JSONUtil.getString(jsonResult, "message");
                    String accessKey = JSONUtil.getString(jsonResult, "accessKey");
                    String content = JSONUtil.getString(jsonResult, "content");

                    ret = new JSONCallRet(api, status, message, accessKey, content);

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            ret = null;
        }

        return ret;
    }

    
    public static JSONCallRet parseMsg(String json) {

        JSONCallRet ret = null;
        try {

            JSONObject jsonResult = new JSONObject(json);

            if (jsonResult.has("api")) {

                if (jsonResult.has("status")) {

                    String api = JSONUtil.getString(jsonResult, "api");
                    int status = JSONUtil.getInt(jsonResult, "status");
                    String message = JSONUtil.getString(jsonResult, "message");    
                    // In this method the access key and content are always empty strings, whatever
                    // the response holds.
                    ret = new JSONCallRet(api, status, message, "", "");

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            ret = null;
        }

        return ret;
    }

    
}
