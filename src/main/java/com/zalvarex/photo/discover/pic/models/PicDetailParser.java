package com.zalvarex.photo.discover.pic.models;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Reads the reply of /api/pic/detail, whose "content" object is one picture with its "near"
 * pictures.
 */
public class PicDetailParser {

	/**
	 * Never returns null: the list holds the one picture of "content", or is empty when the reply
	 * has no such object (a failed request or an unknown id).
	 */
	public static ArrayList<PicDetailItem> parse(String jsonstr) {
		ArrayList<PicDetailItem> list = new ArrayList<PicDetailItem>();
		try {
			JSONObject jsonResult = new JSONObject(jsonstr);
			JSONObject docObj = jsonResult.optJSONObject("content");
			if (docObj != null) {
				list.add(new PicDetailItem(docObj));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
