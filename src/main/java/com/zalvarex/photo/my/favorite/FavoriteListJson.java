package com.zalvarex.photo.my.favorite;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 读取收藏列表: "content" 是收藏的数组. 读取出错时返回null, 没有收藏时返回空列表.
 */
public class FavoriteListJson extends FavoriteItemListJson {

	private static FavoriteListJson inst = null;

	public static FavoriteListJson instance() {
		if (inst == null) {
			inst = new FavoriteListJson();
		}
		return inst;
	}

	public List<FavoriteItem> readItems(String json) {
		List<FavoriteItem> list = new ArrayList<FavoriteItem>();
		try {
			JSONObject jsonResult = new JSONObject(json);
			if (!jsonResult.has("content")) {
				return null;
			}
			JSONArray docs = jsonResult.getJSONArray("content");
			for (int i = 0; i < docs.length(); i++) {
				list.add(FavoriteItem.parse(docs.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}
}
