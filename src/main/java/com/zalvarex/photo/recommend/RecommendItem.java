package com.zalvarex.photo.recommend;

import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One curated block of the recommend list: its style (two or three pictures in a row, or one doc
 * in style 1 or 2), its heading and its entries.
 */
public class RecommendItem {

	public static final String Type_Grid2 = "grid2";
	public static final String Type_Grid3 = "grid3";
	public static final String Type_Doc1 = "doc1";
	public static final String Type_Doc2 = "doc2";

	private String type = "";
	private String title = "";
	private ArrayList<RecommendInnerDoc> docs = new ArrayList<RecommendInnerDoc>();

	public RecommendItem(JSONObject obj) {
		type = JSONUtil.getString(obj, "type");
		title = JSONUtil.getString(obj, "title");
		JSONArray arr = JSONUtil.getJSONArray(obj, "docs");
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject d = arr.optJSONObject(i);
				if (d != null) {
					docs.add(new RecommendInnerDoc(d));
				}
			}
		}
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<RecommendInnerDoc> getDocs() {
		return docs;
	}
}
