/*
 * Turns a JSON string into a VideoDetailItem built from its "content" object. A missing "content"
 * key or any parse failure yields an empty item, never null.
 */
package com.zalvarex.photo.video;

import org.json.JSONObject;

public class VideoDetailParser {
	public static VideoDetailItem parse(String jsonstr){
		VideoDetailItem item = null;
		try {
			JSONObject jsonResult = new JSONObject(jsonstr);
			if(!jsonResult.has("content")){
 				return new VideoDetailItem();
			}
			
			JSONObject docObj = jsonResult.getJSONObject("content");
			item = new VideoDetailItem(docObj);
			
		} catch (Exception e) {
			e.printStackTrace();
			item = new VideoDetailItem();
		}
		return item;
	}


}
