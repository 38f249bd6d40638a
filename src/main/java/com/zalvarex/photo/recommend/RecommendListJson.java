/*
 * Parses a recommendation response into one RecommendItem per element of its content array. It
 * returns null, not an empty list, for an api value of /error/network, a missing content key or
 * any parsing exception, so callers must handle null separately from an empty result.
 */
package com.zalvarex.photo.recommend;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Json解析
 */
public class RecommendListJson {

	public static ArrayList<RecommendItem> readItems(String json) {

		ArrayList<RecommendItem> list = new ArrayList<RecommendItem>();

		try {
			JSONObject jsonResult = new JSONObject(json);
			
			//是否网络错误
			if(jsonResult.has("api")){
				String api = jsonResult.getString("api");
				if("/error/network".equals(api)){
					return null;
				}
			}
			if(!jsonResult.has("content")){
				return null;
			}
			
			JSONArray docs = jsonResult.getJSONArray("content");
			
			int lenDocs = docs.length();
			
			for (int i = 0; i < lenDocs; i++) {

				JSONObject docObj = docs.getJSONObject(i);
				
				RecommendItem info = new RecommendItem(docObj);
				
				list.add(info);
			}
			
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	

}
