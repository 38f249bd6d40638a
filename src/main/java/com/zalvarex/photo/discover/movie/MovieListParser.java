/*
 * Turns a list response into MovieListItems, one per element of its "content" array. It returns
 * null when the response carries the network-error marker in "api" or has no "content".
 */
package com.zalvarex.photo.discover.movie;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MovieListParser {
	
	public static ArrayList<MovieListItem> parse(String jsonstr){

		// If parsing throws partway through the array, this list is returned with the items read
		// before the error.
		ArrayList<MovieListItem> list = new ArrayList<MovieListItem>();

		try {

			JSONObject jsonResult = new JSONObject(jsonstr);

			if (jsonResult.has("api") && "/error/network".equals(jsonResult.getString("api"))) {
				list = null;
			} else if (!jsonResult.has("content")) {
				list = null;
			} else {

				JSONArray docs = jsonResult.getJSONArray("content");

				int lenDocs = docs.length();

				for (int i = 0; i < lenDocs; i++) {
					JSONObject docObj = docs.getJSONObject(i);

					MovieListItem info = new MovieListItem(docObj);

					list.add(info);

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
}
