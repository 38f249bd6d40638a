/*
 * Turns a detail response into a MovieDetailItem from the object under "content". When that key is
 * missing or parsing throws, it returns a new empty item instead of null.
 */
package com.zalvarex.photo.discover.movie;

import org.json.JSONObject;

public class MovieDetailParser {
	
	public static MovieDetailItem parse(String jsonstr){

		MovieDetailItem item = null;

		try {

			JSONObject jsonResult = new JSONObject(jsonstr);
			if (!jsonResult.has("content")) {
				return new MovieDetailItem();
			}

			JSONObject docObj = jsonResult.getJSONObject("content");

			item = new MovieDetailItem(docObj);

		} catch (Exception e) {

			e.printStackTrace();

			item = new MovieDetailItem();
		}

		return item;
	}
}
