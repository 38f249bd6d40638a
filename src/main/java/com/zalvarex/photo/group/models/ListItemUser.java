/*
 * Represents a user as a search item. parse fills the user id, nick, photo, signature, coordinates
 * and date from a JSON object. The BasicSearchItem methods return fixed values for everything an
 * article has but a user lacks. The title comes from the name fields, and the id comes from
 * userId.
 */
package com.zalvarex.photo.group.models;

import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class ListItemUser implements BasicSearchItem {
    /**
     * parse does not read realName, so for a parsed item getTitle chooses between nick and userId.
     */
    private String nick, photo, sign, realName = null, userId;
    private double lng, lat;
    private Date date;

    public ListItemUser() {
    }

    /**
     * Sets only the user id and leaves nick null, so getTitle returns that id.
     */
    public ListItemUser(String id) {
        userId = id;
    }

    /**
     * Reads each key through JSONUtil; "date" is read through getLongDate.
     */
    public static ListItemUser parse(JSONObject docObj) {
        ListItemUser info = new ListItemUser();
        info.userId = JSONUtil.getString(docObj, "userId");
        info.nick = JSONUtil.getString(docObj, "nick");
        info.photo = JSONUtil.getString(docObj, "photo");
        info.sign = JSONUtil.getString(docObj, "sign");
        info.lat = JSONUtil.getDouble(docObj, "lat");
        info.lng = JSONUtil.getDouble(docObj, "lng");
        info.date = JSONUtil.getLongDate(docObj, "date");

        return info;
    }

    /**
     * Users carry no tags, parent, image source or text, so these methods return empty strings.
     */
    @Override
    public String getTags() {
        return "";
    }

    @Override
    public String getParentId() {
        return "";
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    @Override
    public String getParentName() {
        return "";
    }

    @Override
    public String getImageSrc() {
        return "";
    }

    @Override
    public String getText() {
        return "";
    }

    /**
     * Width and height are both fixed at 240, whatever the photo is.
     */
    @Override
    public int getImageHeight() {
        return 240;
    }

    // Prefers the real name, then the nick, then the user id
    @Override
    public String getTitle() {
        // Example: realName null, nick "" and userId "u1" give "u1"; any non-empty nick wins over
        // userId.
        if(realName!=null && !realName.equals("")) {
            return realName;
        } else if(nick!=null && !nick.equals("")) {
            return nick;
        } else {
            return userId;
        }
    }

    @Override
    public int getImageWidth() {
        return 240;
    }

    /**
     * Returns userId, so a user's search item id is the user id.
     */
    @Override
    public String getId() {
        return userId;
    }

    /**
     * Type, article type and seq are all 0 for users.
     */
    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getArticleType() {
        return 0;
    }

    /**
     * Returns null, not an empty string, so callers that show prop text must handle null;
     * getParList below also returns null.
     */
    @Override
    public String getPropText() {
        return null;
    }

    @Override
    public int getSeq() {
        return 0;
    }


    @Override
    public ArrayList<GroupArticlePar> getParList() {
        return null;
    }
}
