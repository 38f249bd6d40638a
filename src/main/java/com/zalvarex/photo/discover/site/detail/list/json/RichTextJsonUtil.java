/*
 * Converts lists of RichTextNode to and from JSON array text. Going out, each node becomes an
 * object with type, text and url keys; coming in, each object is passed to RichTextNode.parseJson.
 * Failures are absorbed rather than thrown: serialising then yields null, and parsing yields a
 * null list.
 */
package com.zalvarex.photo.discover.site.detail.list.json;

import com.zalvarex.photo.richtext.RichTextNode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/*
图文 json 工具类
 */
public class RichTextJsonUtil {
    /**
     * Builds the array in list order. If anything throws, s stays null, so the caller gets null
     * rather than a partial string.
     */
    public static String getJsonString(ArrayList<RichTextNode> list) {
        JSONArray jarr = new JSONArray();
        String s = null;
        try {
            for (RichTextNode n : list) {
                jarr.put(getJsonObj(n));
            }
            s = jarr.toString();
        }
        catch (Exception e) {

        }
        return s;
    }

    public static ArrayList<RichTextNode> getRichTextNodeListFromJsonString(String jsonstr) {
        ArrayList<RichTextNode> list = new ArrayList<>();
        try {
            JSONArray jarr = new JSONArray(jsonstr);
            int sz = jarr.length();
            for (int i = 0; i < sz; i++) {
                Object obj = jarr.get(i);
                // Elements that are not objects are skipped, so "[{..}, 5, {..}]" yields two
                // nodes.
                if (obj instanceof JSONObject) {
                    JSONObject jobj = (JSONObject)obj;
                    RichTextNode richTextNode = getRichTextNode(jobj);
                    list.add(richTextNode);
                }
            }
        }
        catch (Exception e) {
            // Any failure, including one thrown by parseJson, discards the nodes already parsed
            // and returns null.
            list = null;
        }
        return list;
    }
    
    private static RichTextNode getRichTextNode(JSONObject jobj) {
        RichTextNode richTextNode = RichTextNode.parseJson(jobj);
        return richTextNode;
    }
    
    private static JSONObject getJsonObj(RichTextNode n) {
        JSONObject jobj = new JSONObject();
        // A put that throws leaves the object with only the keys added before it. A null value is
        // not stored, so that key is simply absent.
        try {
            jobj.put("type", n.getType());
            jobj.put("text", n.getText());
            jobj.put("url", n.getUrl());
        }
        catch (Exception e) {

        }
        return jobj;
    }
}
