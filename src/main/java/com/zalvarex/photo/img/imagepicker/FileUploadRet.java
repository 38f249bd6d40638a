/*
 * Parses an upload response JSON string in which content holds the path directly and the top-level
 * status is an integer. If the string is not valid JSON or has no content key, isInited returns
 * false and path and status keep their defaults of empty and 0.
 */
package com.zalvarex.photo.img.imagepicker;

import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadRet {
    private String path = "";
    private int status = 0;
    private boolean inited = false;

    public FileUploadRet(String result) {
        try {
            JSONObject jsonResult = new JSONObject(result);
            // A missing content key raises no exception, but inited stays false.
            if (jsonResult.has("content")) {
                path = JSONUtil.getString(jsonResult, "content");
                status = JSONUtil.getInt(jsonResult, "status");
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
