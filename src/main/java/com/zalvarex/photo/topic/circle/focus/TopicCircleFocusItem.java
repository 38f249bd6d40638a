/*
 * Holds one followed-circle record, built either from explicit arguments or from a server JSON
 * object. Both constructors put the single img value into imgs, so getImgs starts as a one-element
 * list. getDateReadable formats the stored date through DateUtil each time it is called. The
 * getters return the object's own lists, so callers share them with the item.
 */
package com.zalvarex.photo.topic.circle.focus;

import com.zalvarex.photo.utils.DateUtil;
import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class TopicCircleFocusItem {
    private String id = "";
    private String ownerId = "";
    private String targetId = "";
    private String img = "";
    private ArrayList<String> tags = new ArrayList<String>();
    private ArrayList<String> imgs = new ArrayList<String>();
    /**
     * Stays null only until a constructor runs: the argument constructor stamps the current time,
     * and the JSON constructor reads the "date" key through getLongDate.
     */
    private Date date = null;
    private String userId = "";
    private String userName = "";
    private String name = "";
    private String desc = "";
    private String type = "";
    /**
     * Has no default, so after the argument constructor it is null rather than "". Only the JSON
     * constructor assigns it; userName likewise stays "" in the argument constructor.
     */
    private String userPhoto;


    /**
     * id and type end up empty. userId is cleared first and then overwritten by the argument
     * further down, so its final value is the parameter. The tags list is stored by reference.
     */
    public TopicCircleFocusItem(String userId, String name, String desc,
                                String img, String targetId, String ownerId,
                                ArrayList<String> tags) {
        id = "";
        this.name = name;
        this.desc = desc;
        this.img = img;
        this.userId = "";
        type = "";
        this.targetId = targetId;
        date = new Date();
        this.tags = tags;
        this.userId = userId;
        this.ownerId = ownerId;
        // Added even when img is null or empty, so imgs still ends with exactly one entry.
        imgs.add(this.img);
    }

    public TopicCircleFocusItem(JSONObject json) {
        // The server's "_id" key becomes id. Every other field reads a key of the same name.
        id = JSONUtil.getString(json, "_id");
        name = JSONUtil.getString(json, "name");
        desc = JSONUtil.getString(json, "desc");
        img = JSONUtil.getString(json, "img");
        userId = JSONUtil.getString(json, "userId");
        type = JSONUtil.getString(json, "type");
        targetId = JSONUtil.getString(json, "targetId");
        userName = JSONUtil.getString(json, "userName");
        date = JSONUtil.getLongDate(json, "date");
        tags = JSONUtil.getArrayStrList(json, "tags");
        userPhoto = JSONUtil.getString(json, "userPhoto");
        ownerId = JSONUtil.getString(json, "ownerId");
        imgs.add(img);
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns the live list, so a caller's edits change this item's tags.
     */
    public ArrayList<String> getTags() {
        return tags;
    }


    /**
     * When date is still null, that null is passed straight to DateUtil.
     */
    public String getDateReadable() {
        return DateUtil.toHumanReadable(date);
    }

    public String getType() {
        return type;
    }


    public ArrayList<String> getImgs() {
        return imgs;
    }

    public String getUserPhoto() {
        return userPhoto;
    }
}
