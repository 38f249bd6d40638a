/*
 * Converts between a list of RichTextNode and a JSON array string. Each element is handled by the
 * node itself, through getJSONObject for output and RichTextNode.parseJson for input. Both
 * directions catch every exception and return null instead of a partial result, so callers must
 * treat null as failure.
 */
package com.zalvarex.photo.richtext.json;

import com.zalvarex.photo.richtext.RichTextNode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RichTextJsonUtil {

    /**
     * Nodes are serialized in list order, and an empty list yields "[]". A null list, or any node
     * whose getJSONObject throws, makes the whole result null.
     */
    public static String getJsonString(ArrayList<RichTextNode> list) {
        String jsonString = null;

        JSONArray jarr = null;
        jarr = new JSONArray();

        try {

            for(RichTextNode n : list) {
                JSONObject obj = getJsonObj(n);
                jarr.put(obj);
            }

            jsonString = jarr.toString();

        } catch(Exception e) {
            jsonString = null;
        }

        return jsonString;
    }

    public static ArrayList<RichTextNode> getRichTextNodeListFromJsonString(String jsonstr) {
        ArrayList<RichTextNode> list = new ArrayList<RichTextNode>();
        try {
            JSONArray jarr = new JSONArray(jsonstr);

            int sz = jarr.length();
            for(int i = 0; i < sz; i++) {
                Object obj = jarr.get(i);
                // Entries that are not JSON objects, such as numbers, strings or nested arrays,
                // are skipped silently. The returned list can therefore be shorter than the array.
                if(obj instanceof JSONObject) {
                    JSONObject jobj = (JSONObject)obj;
                    RichTextNode richTextNode = getRichTextNode(jobj);
                    list.add(richTextNode);

                }

            }
        } catch(Exception e) {
            // Any failure, including malformed text or a node that fails to parse, discards the
            // nodes gathered so far.
            list = null;
        }
        return list;
    }

    private static RichTextNode getRichTextNode(JSONObject jobj) {
        RichTextNode richTextNode = RichTextNode.parseJson(jobj);

        return richTextNode;
    }

    private static JSONObject getJsonObj(RichTextNode n) {

        return n.getJSONObject();
    }
}
