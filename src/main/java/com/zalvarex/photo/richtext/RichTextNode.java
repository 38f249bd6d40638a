/*
 * Holds one block of a rich-text article, such as a paragraph, a single image, an image set, a
 * video or a list of nested article items, with the block kind kept as a plain type string. The
 * static factory methods build each kind with only the fields it uses, while parseJson and
 * getJSONObject convert a block to and from a JSONObject. Whenever a node is built with a url
 * list, loadImageSet reads the pixel size of the first entry if it is a local file path, so width
 * and height describe that first image. The editor changes the url list in place through setUrl,
 * removeUrl and addUrls.
 */
package com.zalvarex.photo.richtext;

import android.graphics.BitmapFactory;

import com.zalvarex.photo.article.ArticleListItem;
import com.zalvarex.photo.utils.HelpUtils;
import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RichTextNode {
    /**
     * Block kind. The factories here use "p", "img", "img_p", "imgs", "video" and "list", while
     * parseJson copies whatever string the JSON holds.
     */
    protected String type = "";
    private String text = "";
    private String url = "";

    /**
     * Image addresses for image sets. A video node keeps its poster as the only entry.
     */
    ArrayList<String> urls = new ArrayList<>();
    ArrayList<String> textList = new ArrayList<>();
    private String videoUrl = "";
    private String img = "";
    private String fileType = "";
    /**
     * Pixel size taken from JSON. loadImageSet overwrites it when the first url is a local path,
     * and it stays 0 for nodes built with neither.
     */
    int width = 0;
    int height = 0;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** 作为容器，用于放置其它文章方块.
     *
     */
    ArrayList<ArticleListItem> children = new ArrayList<>();


    protected RichTextNode() {
    }

    protected RichTextNode(String type, String text, String url) {
        this.type = type;
        this.text = text;
        this.url = url;
    }

    protected RichTextNode(String type, String text, String url, ArrayList<String> urls, int width, int height,
                           ArrayList<ArticleListItem> children, String videoUrl, ArrayList<String> text_list,
                           String img, String fileType) {
        this.type = type;
        this.text = text;
        this.url = url;
        this.urls = urls;
        this.width = width;
        this.height = height;
        this.children = children;
        this.videoUrl = videoUrl;
        this.textList = text_list;
        this.img = img;
        this.fileType = fileType;
        // Runs after width and height are assigned, so a local first url replaces the size from
        // JSON. A remote url, such as one starting with http, keeps it.
        loadImageSet();
    }


    protected RichTextNode(String type, String text, String url, ArrayList<String> urls, ArrayList<ArticleListItem> children) {
        this.type = type;
        this.text = text;
        this.url = url;
        this.urls = urls;
        this.children = children;
        loadImageSet();
    }

    protected RichTextNode(String type, ArrayList<String> urls) {
        this.type = type;
        this.urls = urls;
        loadImageSet();
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return this.type;
    }


    public String getText() {
        return this.text;
    }

    public String getUrl() {
        return this.url;
    }

    public ArrayList<String> getUrls() {
        return urls;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public ArrayList<String> getTextList() {
        return textList;
    }

    public void setTextList(ArrayList<String> textList) {
        this.textList = textList;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * Only the first url is measured, so an image set reports one size for all its images. Paths
     * not starting with "/" count as remote and leave width and height untouched.
     */
    private void loadImageSet() {
        if (urls != null && urls.size() >= 1) {
            String path = urls.get(0);
            if (path.startsWith("/")) {
                BitmapFactory.Options op = HelpUtils.getBitmapOptions(path);
                width = op.outWidth;
                height = op.outHeight;
            }
        }
    }

    public ArrayList<ArticleListItem> getChildren() {
        return children;
    }

    public void setUrl(int idx, String url) {
        // An out-of-range index is ignored instead of throwing.
        if (idx >= 0 && urls.size() > idx) {
            urls.set(idx, url);
        }
    }

    public void removeUrl(int idx) {
        if (urls != null) {
            if (idx >= 0 && idx < urls.size()) {
                urls.remove(idx);
            }
        }
    }

    /**
     * Clamps idx to the range 0 to size and inserts the new paths there in order. For example,
     * urls [a, b, c] with idx 1 and uploadPath [x, y] gives [a, x, y, b, c], while idx 10 appends
     * to give [a, b, c, x, y].
     */
    public void addUrls(int idx, ArrayList<String> uploadPath) {
        if (idx <= 0) {
            idx = 0;
        }
        if (idx >= urls.size()) {
            idx = urls.size() ;
        }
        for (int i = 0; i < uploadPath.size(); i ++) {
            urls.add(idx + i, uploadPath.get(i));
        }

    }

    /**
     * The poster is stored as the first url. loadImageSet is not called, so width and height stay
     * 0.
     */
    public static RichTextNode getVideoNode(String videoUrl, String poster) {
        RichTextNode htmlNode = new RichTextNode();
        htmlNode.type = "video";
        htmlNode.urls = new ArrayList<>();
        htmlNode.urls.add(poster);
        htmlNode.videoUrl = videoUrl;
        return htmlNode;
    }

    public static RichTextNode getTextNode(String txt) {
        RichTextNode htmlNode = new RichTextNode();
        htmlNode.type = "p";
        htmlNode.text = txt;
        return htmlNode;
    }

    /**
     * A single image keeps its address in url, not in urls, so loadImageSet does not apply and the
     * size stays 0.
     */
    public static RichTextNode getImageNode(String img) {
        RichTextNode htmlNode = new RichTextNode();
        htmlNode.type = "img";
        htmlNode.url = img;
        return htmlNode;
    }

    public static RichTextNode getImageParaNode(String img) {
        RichTextNode htmlNode = new RichTextNode();
        htmlNode.type = "img_p";
        htmlNode.url = img;
        return htmlNode;
    }

    /**
     * The list is assigned, not copied, so later changes through addUrls or removeUrl also change
     * the caller's list.
     */
    public static RichTextNode getImageSetNode(ArrayList<String> imgs) {
        RichTextNode htmlNode = new RichTextNode();
        htmlNode.type = "imgs";
        htmlNode.urls = imgs;
        htmlNode.loadImageSet();
        return htmlNode;
    }

    public static RichTextNode getListNode(ArrayList<ArticleListItem> children) {
        RichTextNode htmlNode = new RichTextNode();
        htmlNode.type = "list";
        htmlNode.children = children;
        return htmlNode;
    }


    /**
     * Missing keys get whatever JSONUtil returns for them. The full constructor then runs
     * loadImageSet, so a local first url overrides the stored width and height.
     */
    public static RichTextNode parseJson(JSONObject jobj) {

        String type = JSONUtil.getString(jobj, "type");
        String text = JSONUtil.getString(jobj, "text");
        String url = JSONUtil.getString(jobj, "url");
        JSONArray jarray = JSONUtil.getJSONArray(jobj, "children");
        ArrayList<String> urls = JSONUtil.getArrayStrList(jobj, "urls");
        String videoUrl = JSONUtil.getString(jobj, "video");
        ArrayList<String> text_list = JSONUtil.getArrayStrList(jobj, "text_list");

        ArrayList<ArticleListItem> noteList = new ArrayList<>();
        if (jarray != null) {
            for (int i = 0; i < jarray.length(); i++) {
                try {
                    // Each child must be a JSONObject. An entry that fails the cast or the
                    // ArticleListItem constructor is skipped, so the child list can be shorter
                    // than the JSON array.
                    JSONObject tmpobj = (JSONObject) jarray.get(i);
                    ArticleListItem item = new ArticleListItem(tmpobj);
                    noteList.add(item);
                } catch (Exception e) {

                }
            }
        }

        int width = JSONUtil.getInt(jobj, "width");
        int height =  JSONUtil.getInt(jobj, "height");
        String img =  JSONUtil.getString(jobj, "img");
        String fileType =  JSONUtil.getString(jobj, "fileType");

        RichTextNode richTextNode = new RichTextNode(type, text, url, urls,
                width, height, noteList, videoUrl, text_list, img, fileType);
        return richTextNode;
    }

    /**
     * 返回 JSONObject 对象.
     */
    public JSONObject getJSONObject() {
        // Writes type, text, url, urls, video, width, height and children. textList, img and
        // fileType are read by parseJson but not written here. Any exception stops the filling,
        // and the partly filled object is still returned.
        JSONObject jobj = new JSONObject();

        try {
            jobj.put("type", getType());
            jobj.put("text", getText());
            jobj.put("url", getUrl());
            JSONArray jarr = JSONUtil.toJSONArray(getUrls());
            jobj.put("urls", jarr);
            jobj.put("video", getVideoUrl());
            jobj.put("width", getWidth());
            jobj.put("height", getHeight());
            ArrayList<ArticleListItem> children = getChildren();
            JSONArray jarr2 = new JSONArray();
            for (ArticleListItem s: children) {
                JSONObject jitem = ArticleListItem.getJSONObject(s);
                jarr2.put(jitem);
            }

            jobj.put("children", jarr2);


        } catch (Exception e) {
        }

        return jobj;
    }

}
