/*
 * Turns a server response string into a list of TagItem, one per element of its "content" array,
 * or null when the response is the network-error reply or has no "content".
 */
package com.zalvarex.photo.tags;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TagListJson {
	public static ArrayList<TagItem> parse(String str){
		ArrayList<TagItem> list = new ArrayList<TagItem>();
		try {
			JSONObject jsonResult = new JSONObject(str);
			JSONArray docs = null;

			if ( jsonResult.has("api") && "/error/network".equals(jsonResult.getString("api"))  ){
				list = null;
			} else if ( jsonResult.has("content") == false ){
				list = null;
			} else {			
				docs = jsonResult.getJSONArray("content");
				int lenDocs = docs.length();
				for (int i = 0; i < lenDocs; ++i){
					JSONObject docObj = docs.getJSONObject(i);
					TagItem info = new TagItem(docObj);
					list.add(info);				
				}
			}

		} catch(Exception e){
			// A parse failure is only logged, and the caller gets the items added before it, or an
			// empty list if the string was not valid JSON.
			e.printStackTrace();
		}

		return list;
	}
}
