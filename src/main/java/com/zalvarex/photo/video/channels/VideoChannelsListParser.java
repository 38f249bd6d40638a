/*
 * Turns a JSON response string into a list of VideoChannelsItem, one per element of the "content"
 * array.
 */
package com.zalvarex.photo.video.channels;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoChannelsListParser
{
	// Returns null on a network error response, a missing "content" field or a parse failure
	public static ArrayList<VideoChannelsItem> parse(String jsonstr)
	{
		ArrayList<VideoChannelsItem> list = new ArrayList<>();
		try
		{
			JSONObject jsonResult = new JSONObject(jsonstr);
			
			// A network-error marker returns null even when "content" is also present.
			if(jsonResult.has("api") && "/error/network".equals(jsonResult.getString("api")))
			{
				list=null;
			}
			else if(!jsonResult.has("content"))
			{
				list=null;
			}
			else {

				JSONArray docs = jsonResult.getJSONArray("content");
				int lenDocs = docs.length();
				// An empty array yields an empty, non-null list, but any failing element sends
				// control to the catch, so the method returns null rather than partial results.
				for (int i = 0; i < lenDocs; i++) {
					JSONObject docObj = docs.getJSONObject(i);
					VideoChannelsItem info = new VideoChannelsItem(docObj);
					list.add(info);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			list=null;
		}
		return list;
	}

}
