/*
 * Turns a menu response into two maps, region and category, each from a first-level name to its
 * second-level names. Every list starts with a catch-all entry made of "所有" and the first-level
 * name, followed by second-level names in response order. A parse error is printed and leaves the
 * maps as filled so far, so callers get empty or partial maps rather than null.
 */
package com.zalvarex.photo.discover.samecity.shops;

import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopMenuParser {

    private HashMap<String, ArrayList<String>> regionMap = new HashMap<>();
    private HashMap<String, ArrayList<String>> categoryMap = new HashMap<>();

    public ShopMenuParser(String json) {
        JSONObject jsonResult;
        try {
            jsonResult = new JSONObject(json);
            // Without a content object both maps stay empty.
            if (jsonResult.has("content")) {
                JSONObject doc = jsonResult.getJSONObject("content");
                JSONArray regionList = JSONUtil.getJSONArray(doc, "regionList");

                int lenDocs = regionList.length();
                for(int i = 0; i < lenDocs; i++){
                    String r = regionList.getString(i);
                    ArrayList<String> regionMap1 = new ArrayList<String>();
                    regionMap1.add("所有" + r);
                    // A repeated first-level name replaces its list with a fresh one holding only
                    // the catch-all entry.
                    regionMap.put(r,regionMap1);
                }

                JSONArray region1List = JSONUtil.getJSONArray(doc, "region1List");
                lenDocs = region1List.length();
                for(int i = 0; i < lenDocs; i++){
                    // Entries have the form parent:child, e.g. "A:B" adds B under A. Entries
                    // without a colon or whose parent is not in regionList are skipped, and any
                    // text after a second colon is dropped.
                    String[] rlist = region1List.getString(i).split(":");
                    if(rlist.length >= 2){
                        if(regionMap.containsKey(rlist[0])){
                            ArrayList<String> relist = regionMap.get(rlist[0]);
                            relist.add(rlist[1]);
                        }
                    }
                }

                JSONArray categoryList = JSONUtil.getJSONArray(doc, "categoryList");
                lenDocs = categoryList.length();
                for(int i = 0; i < lenDocs; i++){
                    String r = categoryList.getString(i);
                    ArrayList<String> categoryMap1 = new ArrayList<String>();
                    categoryMap1.add("所有" + r);
                    categoryMap.put(r,categoryMap1);
                }

                // Same parent:child rule as region1List, applied to the category map.
                JSONArray category1List1 = JSONUtil.getJSONArray(doc, "category1List");
                lenDocs = category1List1.length();
                for(int i = 0; i < lenDocs; i++){
                    String[] rlist = category1List1.getString(i).split(":");
                    if(rlist.length >= 2){
                        if(categoryMap.containsKey(rlist[0])){
                            ArrayList<String> relist = categoryMap.get(rlist[0]);
                            relist.add(rlist[1]);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Returns the map itself, not a copy.
     */
    public HashMap<String, ArrayList<String>> getCategoryMap() {
        return categoryMap;
    }

    public HashMap<String, ArrayList<String>> getRegionMap() {
        return regionMap;
    }
}
