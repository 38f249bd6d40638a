/*
 * Parses a search response of the form {"content":{"docs":[...]}} into SearchResultItem objects,
 * one for each doc, in order.
 */
package com.zalvarex.photo.search.result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultListJson {
	
	/**
	 * Returns null, not an empty list, when the response carries the "/error/network" api marker,
	 * lacks content or docs, or fails to parse. An empty docs array gives an empty list, so
	 * callers can tell a failure from a search with no results.
	 */
	public static ArrayList<SearchResultItem> readItems(String json) {
		ArrayList<SearchResultItem> list = new ArrayList<SearchResultItem>();
		
		try {
			JSONObject jsonResult = new JSONObject(json);
					
			if (jsonResult.has("api") 
					&& "/error/network".equals(jsonResult.getString("api"))){
				return null;
			}
		
			if (!jsonResult.has("content"))
				return null;
			
			JSONObject contentJson = jsonResult.getJSONObject("content");
			if (!contentJson.has("docs"))
				return null;			
			
			JSONArray docs = contentJson.getJSONArray("docs");
			int lenDocs = docs.length();
			for (int i = 0; i < lenDocs; i++) {
				JSONObject docObj = docs.getJSONObject(i);
				SearchResultItem info = new SearchResultItem(docObj); 
				
				list.add(info);
			}			
		
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		return list;
	}
}
