/*
 * Extends the group article with book fields, read from extra keys after the base constructor
 * runs. It replaces the tag and property text with labelled lines built from those fields.
 */
package com.zalvarex.photo.group.models;

import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONObject;

public class ListItemGroupArticleBook extends ListItemGroupArticle {
    String t0 = "", t1 = "", isbn = "", publisher = "";
    double price = 0;
    String[] author = new String[0];

    public ListItemGroupArticleBook(JSONObject obj) {
        super(obj);

        publisher = JSONUtil.getString(obj, "publisher");
        t0 = JSONUtil.getString(obj, "t0");
        t1 = JSONUtil.getString(obj, "t1");
        isbn = JSONUtil.getString(obj, "isbn");
        price = JSONUtil.getDouble(obj, "price");
        author = JSONUtil.getArrayString(obj, "author");
    }

    /**
     * Shows only the price and ignores the tags the base class reads. A price of 0 or less gives
     * an empty string; a price of 12.5 gives the price label followed by "12.5 ".
     */
    @Override
    public String getTagText() {
        String out = "";
        if(price>0) {
            out = "价格:" + price + " ";
        }
        return out;
    }

    /**
     * Adds one line per non-empty field in a fixed order: price, type, ISBN, authors, publisher.
     * t1 appears only after a non-empty t0. The result is not trimmed, so it ends with a newline
     * whenever any line was added.
     */
    @Override
    public String getPropText() {
        String out = "";
        if(price>0) {
            out += ("价格:" + price + " ");
            out += "\n";
        }

        if(t0!=null && !t0.equals("")) {
            out += ("类型:" + t0 + " ");
            if(t1!=null && !t1.equals("")) {
                out += (t1 + " ");
            }
            out += "\n";
        }

        if(isbn!=null && !isbn.equals("")) {
            out += ("ISBN:" + isbn + " ");
            out += "\n";
        }

        if(author!=null && author.length>0) {
            out += ("作者:");
            for(int i=0; i<author.length;i++) {
                out += (author[i] + " ");
            }
            out += "\n";
        }

        if(publisher!=null && !publisher.equals("")) {
            out += ("出版社:" + publisher + " ");
            out += "\n";
        }

        return out;
    }
}
