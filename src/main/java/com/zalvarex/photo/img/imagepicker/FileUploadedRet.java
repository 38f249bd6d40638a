/*
 * Parses an upload response JSON string in which content is a nested object carrying path and a
 * boolean status. In FileUploadRet, by contrast, content is the path itself. Malformed JSON or a
 * missing content key leaves isInited false, path empty and status false.
 */
package com.zalvarex.photo.img.imagepicker;

import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadedRet {
    private String path = "";
    private boolean status = false;
    private boolean inited = false;

    public FileUploadedRet(String result) {
        try {
            JSONObject jsonResult = new JSONObject(result);
            if (jsonResult.has("content")) {
                // getJSONObject throws JSONException when content is not an object, and the catch
                // turns that into inited being false.
                JSONObject docObj = jsonResult.getJSONObject("content");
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
