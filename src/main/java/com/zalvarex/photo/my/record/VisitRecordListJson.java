package com.zalvarex.photo.my.record;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 读取访问记录列表: "content" 是记录的数组. 读取出错时返回null, 没有记录时返回空列表, 列表页据此显示不同的提示.
 */
public class VisitRecordListJson {

	private static VisitRecordListJson inst = null;

	public static VisitRecordListJson instance() {
		if (inst == null) {
			inst = new VisitRecordListJson();
		}
		return inst;
	}

	public List<VisitRecordItem> readItems(String json) {
		List<VisitRecordItem> list = new ArrayList<VisitRecordItem>();
		try {
			JSONObject jsonResult = new JSONObject(json);
			if (!jsonResult.has("content")) {
				return null;
			}
			JSONArray docs = jsonResult.getJSONArray("content");
			for (int i = 0; i < docs.length(); i++) {
				list.add(VisitRecordItem.parse(docs.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}
}
