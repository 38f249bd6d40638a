/*
 * Maps a sort field name to its sort order, either "asc" or "desc".
 */
package com.zalvarex.photo.config;

import java.util.HashMap;

public class SearchSortConfig {

    static HashMap<String, String> hashMap = new HashMap<>();

    static {
        hashMap = new HashMap<>();
        hashMap.put("score_total", "desc");
        hashMap.put("score_hot", "desc");
        hashMap.put("score_rating", "desc");
        hashMap.put("price", "asc");
        hashMap.put("dist", "asc");
    }

    /**
     * A key not in the map, or a null key, returns "desc"; e.g. "price" gives "asc" while "name"
     * gives "desc".
     */
    public static String getSortOrder(String key){
        String value = "desc";
        if (hashMap.containsKey(key)){
            value = hashMap.get(key);
        }
        return value;
    }

}
