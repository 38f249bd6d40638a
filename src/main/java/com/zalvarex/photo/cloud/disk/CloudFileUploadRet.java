/*
 * Parses a server reply shaped like {"content":{"path":...,"status":...}} into a path and a status
 * flag. inited becomes true only when the text parses and has a content object, so callers check
 * isInited before trusting status, as CloudMultiPartUploadManager does.
 */
package com.zalvarex.photo.cloud.disk;

import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudFileUploadRet {

    private String path = "";
    private boolean status = false;
    private boolean inited = false;
    public CloudFileUploadRet(String result) {
        try {
            // Text that is not JSON, such as an HTML error page, throws here, which leaves path
            // empty, status false and inited false.
            JSONObject jsonResult = new JSONObject(result);
            if(jsonResult.has("content"))
            {
                JSONObject  docObj = jsonResult.getJSONObject("content");
                path = JSONUtil.getString(docObj, "path");
                status = JSONUtil.getBoolean(docObj, "status");
                inited = true;
            }

        } catch (JSONException e) {
            inited = false;
            e.printStackTrace();
        }
    }


    public boolean isInited() {
        return inited;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
