package com.zalvarex.photo.my.record;

import com.zalvarex.photo.my.favorite.FavoriteItem;

import org.json.JSONObject;

/**
 * 一条访问记录: 自己打开过的网页, 文章, 图书, 电影. type 与收藏相同: 7000 链接, 8000 图书, 12000 电影,
 * 15000 文章; 字段与一条收藏相同. targetId 是所访问内容的id, userId 是访问者. 所有文字都不为null.
 */
public class VisitRecordItem extends FavoriteItem {

	public static VisitRecordItem parse(JSONObject obj) {
		VisitRecordItem item = new VisitRecordItem();
		read(obj, item);
		return item;
	}
}
