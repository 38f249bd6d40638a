package com.zalvarex.photo.discover.travel;

import org.json.JSONObject;

public class TravelDetailParser {

	/**
	 * The spot in "content", or null when the reply holds none.
	 */
	public static TravelDetailItem parse(String jsonstr) {
		TravelDetailItem item = null;
		try {
			JSONObject jsonResult = new JSONObject(jsonstr);
			JSONObject docObj = jsonResult.optJSONObject("content");
			if (docObj != null) {
				item = new TravelDetailItem(docObj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
}
