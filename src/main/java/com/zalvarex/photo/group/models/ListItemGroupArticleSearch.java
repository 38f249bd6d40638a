/*
 * Holds one search result built from a JSON document. It has the same fields and display getters
 * as the group article, but implements BasicSearchItem directly as a separate class. The static
 * parse method creates an empty item, assigns each field by key, and builds the paragraph list
 * through its own getParList. That getParList reads fewer paragraph keys than the group article's
 * version. The tag and property getters turn the stored arrays into display strings.
 */
package com.zalvarex.photo.group.models;

import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListItemGroupArticleSearch  implements BasicSearchItem {

    /**
     * groupId starts as null while the other ids start as empty strings; parse sets it from the
     * "groupId" key.
     */
    private String id = "", userId = "", targetId = "", img = "", title = "", text = "", groupId, parentId = "";

    @Override
    public String getParentId() {
        return parentId;
    }

    private int seq = 0;
    /**
     * Replaced by the list built in parse.
     */
    private ArrayList<GroupArticlePar> parList = new ArrayList<>();

    @Override
    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    /**
     * Both arrays stay null on an item not built by parse; getTags and getTagText check for null.
     */
    String[] tags = null;
    String[] props = null;

    /**
     * Backs both getArticleType and getType.
     */
    private int type = 0;

    @Override
    public int getArticleType() {
        return type;
    }

    /**
     * Filled from "groupName" and returned as the parent name.
     */
    String groupName = "";

    @Override
    public String getParentName() {
        return groupName;
    }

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
     * Uses the implicit no-argument constructor and writes private fields directly, which works
     * because the factory is inside the class. Every key goes through JSONUtil except the "par"
     * array.
     */
    public static ListItemGroupArticleSearch parse(JSONObject docObj) {
        ListItemGroupArticleSearch item = new ListItemGroupArticleSearch();
        item.id = JSONUtil.getString(docObj, "_id");
        item.userId = JSONUtil.getString(docObj, "userId");
        item.targetId = JSONUtil.getString(docObj, "targetId");
        item.setType(JSONUtil.getInt(docObj,"type"));
        item.setSeq(JSONUtil.getInt(docObj,"seq"));
        item.title = JSONUtil.getString(docObj,"title");
        item.groupId = JSONUtil.getString(docObj,"groupId");
        item.groupName = JSONUtil.getString(docObj,"groupName");
        item.parentId = JSONUtil.getString(docObj,"parentId");
        item.text = JSONUtil.getString(docObj,"text");
        item.img = JSONUtil.getString(docObj,"img");
        item.width = JSONUtil.getInt(docObj,"width");
        item.height = JSONUtil.getInt(docObj,"height");

        // Paragraphs built here get only idx, img and text; their width, height, t and imgDesc are
        // not set.
        item.parList = ListItemGroupArticleSearch.getParList(docObj, "par");

        item.tags = JSONUtil.getArrayString(docObj, "tags");
        item.props = JSONUtil.getArrayString(docObj, "props");


        item.setDate(JSONUtil.getLongDate(docObj ,"date"));

        return item;
    }

    /**
     * Returns an empty list when the key is absent. Each element needs idx, img and text, read
     * with strict org.json getters. A JSONException ends the loop and keeps the elements added
     * before it.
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
     * Appends a bar after every tag: ["a","b"] gives "a|b|". Null tags give "".
     */
    @Override
    public String getTags() {
        String out = "";
        if(tags!=null) {
            for (String t : tags) {
                out +=  t + "|";
            }
        }

        return out;
    }

    public String getArticleId() {
        return id;
    }

    /**
     * Keeps the text after the first colon of each tag, joined by spaces and trimmed:
     * ["k:v","x","k:w"] gives "v w".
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
     * Joins the props with newlines and trims the result, so ["a","b"] gives "a\nb".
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

    /**
     * Returns the stored list itself, so caller changes are seen by this item.
     */
    @Override
    public ArrayList<GroupArticlePar> getParList() {
        return parList;
    }

    public void setParList(ArrayList<GroupArticlePar> parList) {
        this.parList = parList;
    }
}
