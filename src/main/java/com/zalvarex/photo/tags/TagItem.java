package com.zalvarex.photo.tags;

import android.content.Context;

import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONObject;

/**
 * One tag of a tag list (TagsApi): its name.
 */
public class TagItem {

	/**
	 * Which tag list TagsApi reads: news, picture or novel tags.
	 */
	public enum TagType {
		Unknown, News, Pic, Novel
	}

	private String name = "";

	public TagItem(JSONObject obj) {
		name = JSONUtil.getString(obj, "name");
	}

	public String getName() {
		return name;
	}

	/**
	 * The title of the tag list screen of that type.
	 */
	public static String getString(Context context, TagType type) {
		if (type == TagType.News) {
			return context.getString(R.string.tags_news);
		} else if (type == TagType.Pic) {
			return context.getString(R.string.tags_pic);
		} else if (type == TagType.Novel) {
			return context.getString(R.string.tags_novel);
		}
		return context.getString(R.string.tags);
	}
}
