/*
 * Turns a query reply into RedbagListItem objects, one per element of the content array. It
 * returns null for the /error/network api value, a missing content key or any exception. An empty
 * array gives an empty list, which lets callers tell a failure from no results.
 */
package com.zalvarex.photo.my.wallet.redbag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedbagListParser {
	
	public static ArrayList<RedbagListItem> parse(String jsonstr){
		
		ArrayList<RedbagListItem> list = new ArrayList<RedbagListItem>();
		try {
			JSONObject jsonResult = new JSONObject(jsonstr);
			if (jsonResult.has("api")) {
				String  api = jsonResult.getString("api");
				if("/error/network".equals(api)){
					return null;
				}
			}

			if (!jsonResult.has("content")) {
				return null;
			}
			
			JSONArray  docs = jsonResult.getJSONArray("content");
			int lenDocs = docs.length();
			
			for (int i = 0; i < lenDocs; i++) {
				JSONObject docObj = docs.getJSONObject(i);
				// Each element goes whole to the RedbagListItem constructor, which reads the
				// fields.
				RedbagListItem info = new RedbagListItem(docObj);
				
				list.add(info);
			}
			
			return list;

		} catch (Exception e) {
			e.printStackTrace();
	return null;
		}
		
	}

}
