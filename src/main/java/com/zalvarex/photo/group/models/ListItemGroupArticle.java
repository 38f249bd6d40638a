/*
 * Turns one JSON document into a group-article list item that implements BasicSearchItem. The item
 * keeps the document's ids, title, text, image size, tags, props, date and paragraph list in
 * fields. The static parse method reads the "type" key and builds the shop subclass, the book
 * subclass or this base class. Each subclass constructor first runs this class's constructor and
 * then reads its own keys. The display getters for tags and props work from the arrays stored at
 * construction, so their output changes when a setter or a new parse replaces those arrays.
 */
package com.zalvarex.photo.group.models;

import com.zalvarex.photo.config.ArticleType;
import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListItemGroupArticle implements BasicSearchItem {

    /**
     * groupId has no initializer, so it is null on an item made with the empty constructor, while
     * the other ids start as empty strings.
     */
    private String id = "", userId = "", targetId = "", img = "", title = "", text = "", groupId, parentId = "";

    @Override
    public String getParentId() {
        return parentId;
    }

    private int seq = 0;
    /**
     * Starts as an empty list; the JSON constructor replaces it with a freshly built list from
     * getParList.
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
     * Both arrays stay null on an item made with the empty constructor; getTags, getTagText and
     * getPropText check for null and then return an empty string.
     */
    String[] tags = null;
    String[] props = null;

    /**
     * Backs both getArticleType and getType, so the two always return the same number.
     */
    private int type = 0;

    @Override
    public int getArticleType() {
        return type;
    }

    /**
     * Filled from the "groupName" key and returned as the parent name.
     */
    String groupName = "";

    @Override
    public String getParentName() {
        return groupName;
    }

    int width = 0, height = 0;

    private Date date;

    /**
     * Leaves every field at its default, for callers that fill the item through setters.
     */
    public ListItemGroupArticle() {
    }

    /**
     * Reads each value by key through JSONUtil. Subclasses call this constructor before reading
     * their extra keys, so these fields are already set when subclass code runs.
     */
    public ListItemGroupArticle(JSONObject docObj) {
        id = JSONUtil.getString(docObj, "_id");
        userId = JSONUtil.getString(docObj, "userId");
        targetId = JSONUtil.getString(docObj, "targetId");
        setType(JSONUtil.getInt(docObj, "type"));
        setSeq(JSONUtil.getInt(docObj, "seq"));
        title = JSONUtil.getString(docObj, "title");
        groupId = JSONUtil.getString(docObj, "groupId");
        groupName = JSONUtil.getString(docObj, "groupName");
        parentId = JSONUtil.getString(docObj, "parentId");
        text = JSONUtil.getString(docObj, "text");
        img = JSONUtil.getString(docObj, "img");
        width = JSONUtil.getInt(docObj, "width");
        height = JSONUtil.getInt(docObj, "height");

        // Paragraph keys are read with strict org.json getters inside getParList, not through
        // JSONUtil like the fields above.
        parList = ListItemGroupArticle.getParList(docObj, "par");

        tags = JSONUtil.getArrayString(docObj, "tags");
        props = JSONUtil.getArrayString(docObj, "props");
        setDate(JSONUtil.getLongDate(docObj, "date"));
    }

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

    // Picks the subclass by content type: 501 shop, 801 book
    public static ListItemGroupArticle parse(JSONObject docObj) {
        // The dispatch key is the same "type" key the constructor stores, so the chosen class and
        // getType agree.
        int type = JSONUtil.getInt(docObj,"type");
        ListItemGroupArticle item;

        switch (type) {
            case ArticleType.Shop_Doc:
                item = new ListItemGroupArticleShop(docObj);
                break;
            case ArticleType.Book_Doc:
                item = new ListItemGroupArticleBook(docObj);
                break;
            // Any other type value builds a plain base item.
            default:
                item = new ListItemGroupArticle(docObj);
                break;
        }

        return item;
    }

    /**
     * Builds a new list from the array under name, and returns an empty list when the key is
     * absent. Each element must hold idx, img, text, t and imgDesc, which are read with strict
     * org.json getters that throw JSONException when a key is missing. The catch sits outside the
     * loop, so such an exception stops the loop and the list keeps only the elements read before
     * it. width and height go through JSONUtil.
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
                    item.t = jobj.getString("t");
                    item.imgDesc = jobj.getString("imgDesc");
                    item.width = JSONUtil.getInt(jobj, "width");
                    item.height = JSONUtil.getInt(jobj, "height");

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
     * Joins every tag followed by a bar and keeps the trailing one: tags ["a","b"] give "a|b|".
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
     * Splits each tag on ":" and keeps the piece after the first colon: "k:v" gives "v" and
     * "k:v:w" gives "v". A tag with no colon, or like "k:", is skipped. Pieces are joined by
     * spaces and the final space is trimmed.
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
     * Puts each prop on its own line and trims the result, so ["a","b"] gives "a\nb".
     */
    @Override
    public String getPropText() {
        String out = "";
        if(props!=null) {
            for (String t : props) {
                out= out + t + "\n";
            }
            out = out.trim();
        }

        return out;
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
        return parList;
    }

    public void setParList(ArrayList<GroupArticlePar> parList) {
        this.parList = parList;
    }

}
