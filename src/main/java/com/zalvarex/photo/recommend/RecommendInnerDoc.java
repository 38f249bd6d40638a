/*
 * Value object for one recommended document read from a JSON object. The constructor copies id,
 * type, image, title, description, the two mark fields and vclass through JSONUtil, and the
 * getters only return them. There are no setters, so the values stay as parsed.
 */
package com.zalvarex.photo.recommend;

import com.zalvarex.photo.config.ShareConfig;
import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONObject;

/**
 *
 * this is a class, which manage Recommend Inner document.
 *
 *
 */

public class RecommendInnerDoc {

    private String img = "";
    private String title = "";
    private String desc = "";

    private String title_mark = "";
    private String img_mark = "";

    private String id = "";
    /**
     * The constructor always replaces this default with JSONUtil.getInt's result, so when "type"
     * is missing the value is whatever JSONUtil returns, not ShareVideo.
     */
    private int type = ShareConfig.ShareVideo;

    private String vclass = "";


    public RecommendInnerDoc(JSONObject docObj) {
        this.id = JSONUtil.getString(docObj, "id");
        this.type = JSONUtil.getInt(docObj, "type");
        this.img = JSONUtil.getString(docObj, "img");
        this.title = JSONUtil.getString(docObj, "title");
        this.desc = JSONUtil.getString(docObj, "desc");
        this.title_mark = JSONUtil.getString(docObj, "title_mark");
        this.img_mark = JSONUtil.getString(docObj, "img_mark");

        this.vclass = JSONUtil.getString(docObj, "vclass");

    }

    public String getVclass() {
        return vclass;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle_mark() {
        return title_mark;
    }

    public String getImg_mark() {
        return img_mark;
    }


    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
