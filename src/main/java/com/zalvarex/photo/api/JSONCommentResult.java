/*
 * Parses a comment response into public fields. The api and status fields come from the top level
 * of the JSON. The commenter and recipient ids and names come from the content object.
 */
package com.zalvarex.photo.api;

import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONCommentResult {

    public int status = 0;
    public String api = "";
    public String userId = ""; // 评论者
    public String userName = "";
    public String targetId = ""; // 评论接受者
    public String targetName = "";

    public JSONCommentResult(String txt) {

        try {

            JSONObject jsonResult = new JSONObject(txt);

            this.api = JSONUtil.getString(jsonResult, "api");
            this.status = JSONUtil.getInt(jsonResult, "status");

            JSONObject content = JSONUtil.getJSONObject(jsonResult, "content");

            userId = JSONUtil.getString(content, "userId");
            userName = JSONUtil.getString(content, "userName");
            targetId = JSONUtil.getString(content, "targetId");
            targetName = JSONUtil.getString(content, "targetName");

        } catch (JSONException e) {
            // Only JSONException is caught here. Fields read before the failure keep their parsed
            // values and the rest keep their defaults, so text that cannot be parsed leaves status
            // 0 and empty strings.
            e.printStackTrace();
        }
    }

}
