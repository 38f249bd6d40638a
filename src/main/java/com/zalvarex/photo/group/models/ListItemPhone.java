/*
 * Builds a phone-listing search item from a JSON document and implements BasicSearchItem. It has
 * the same image, text, paragraph and tag fields as the article classes, plus phone, city, area,
 * address, t1 and t2. The static parse method fills these fields by key and builds a paragraph
 * list holding only idx, img and text. Unlike the article classes, getTags is built from the
 * location fields, while getTagText still reads the tags array.
 */
package com.zalvarex.photo.group.models;

import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListItemPhone implements BasicSearchItem {

    /**
     * parse never reads userId, targetId, groupId or parentId, so a parsed item keeps their
     * defaults: empty strings, and null for groupId.
     */
    private String id = "", userId = "", targetId = "", img = "", title = "", text = "", groupId, parentId = "";

    @Override
    public String getParentId() {
        return parentId;
    }

    /**
     * parse does not read "seq", so getSeq returns 0 unless setSeq is called.
     */
    private int seq = 0;
    private ArrayList<GroupArticlePar> parList = new ArrayList<>();

    @Override
    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    String[] tags = null;
    String[] props = null;

    private int type = 0;

    @Override
    public int getArticleType() {
        return type;
    }

    /**
     * parse does not read "groupName", so getParentName returns an empty string for a parsed item.
     */
    String groupName = "";

    @Override
    public String getParentName() {
        return groupName;
    }

    /**
     * Filled from "width" and "height" in parse.
     */
    int width = 0, height = 0;

    private Date date;

    @Override
    public String getImageSrc() {
        return img;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public int getImageHeight() {
        return height;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getImageWidth() {
        return width;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Reads type, title, contact and location keys first, then the shared text, image, paragraph,
     * tag, prop and date keys. Direct field writes and setters both store into the same fields.
     */
    public static ListItemPhone parse(JSONObject docObj) {
        ListItemPhone item = new ListItemPhone();
        item.id = JSONUtil.getString(docObj, "_id");
        item.setType(JSONUtil.getInt(docObj,"type"));
        item.title = JSONUtil.getString(docObj,"title");
        item.phone = JSONUtil.getString(docObj,"phone");
        item.setCity(JSONUtil.getString(docObj,"city"));
        item.setT1(JSONUtil.getString(docObj,"t1"));
        item.setT2(JSONUtil.getString(docObj,"t2"));
        item.area = JSONUtil.getString(docObj,"area");
        item.setAddress(JSONUtil.getString(docObj,"address"));

        item.text = JSONUtil.getString(docObj,"text");
        item.img = JSONUtil.getString(docObj,"img");
        item.width = JSONUtil.getInt(docObj,"width");
        item.height = JSONUtil.getInt(docObj,"height");

        // Each paragraph gets only idx, img and text.
        item.parList = ListItemPhone.getParList(docObj, "par");

        item.tags = JSONUtil.getArrayString(docObj, "tags");
        item.props = JSONUtil.getArrayString(docObj, "props");

        item.setDate(JSONUtil.getLongDate(docObj ,"date"));

        return item;
    }

    /**
     * Returns an empty list when the key is absent. idx, img and text are read with strict
     * org.json getters, and a JSONException stops the loop, keeping the elements added before it.
     */
    private static ArrayList<GroupArticlePar> getParList(JSONObject docObj, String name) {
        ArrayList<GroupArticlePar> lst = new ArrayList<>();

        if (docObj.has(name)) {
            JSONArray json = null;
            try {
                json = docObj.getJSONArray(name);
                int lenFeatures = json.length();
                for (int j = 0; j < lenFeatures; j++) {
                    JSONObject jobj = json.getJSONObject(j);

                    GroupArticlePar item = new GroupArticlePar();
                    item.idx = jobj.getInt("idx");
                    item.img = jobj.getString("img");
                    item.text = jobj.getString("text");

                    lst.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return lst;
    }
    
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * The local variable shadows the tags array field, so this reads only city, area, t1 and t2.
     * Each non-null value is followed by a space: city "A", area "B", t1 null and t2 "D" give "A B
     * D ". An empty string still adds a space.
     */
    @Override
    public String getTags() {
        String tags = "";
        if(city!=null) {
            tags += (city + " ");
        }
        if(area!=null) {
            tags += (area + " ");
        }
        if(t1!=null) {
            tags += (t1 + " ");
        }
        if(t2!=null) {
            tags += (t2 + " ");
        }
        return tags;
    }

    public String getArticleId() {
        return id;
    }

    /**
     * Reads the tags array field, not getTags. Keeps the text after the first colon of each tag,
     * joined by spaces and trimmed, so ["k:v","x"] gives "v".
     */
    public String getTagText() {
        String out = "";
        if(tags!=null) {
            for (String t : tags) {
                String[] slist = t.split(":");
                if (slist.length >= 2) {
                    out = out + slist[1] + " ";
                }
            }
            out = out.trim();
        }
        return out;
    }

    /**
     * Joins props with newlines and trims: ["a","b"] gives "a\nb".
     */
    @Override
    public String getPropText() {
        String out = "";

        for (String t : props) {
            out += t + "\n";
        }

        return out.trim();
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public ArrayList<GroupArticlePar> getParList() {
        // Returns the stored list itself, not a copy.
        return parList;
    }

    public void setParList(ArrayList<GroupArticlePar> parList) {
        this.parList = parList;
    }


    /**
     * Contact and location fields filled by parse; city, area, t1 and t2 also feed getTags.
     */
    private String phone = "", city = "", t1 = "", t2 = "", area="", address = "";

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getT1() {
        return t1;
    }

    public void setT1(String t1) {
        this.t1 = t1;
    }

    public String getT2() {
        return t2;
    }

    public void setT2(String t2) {
        this.t2 = t2;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
