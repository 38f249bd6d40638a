/*
 * Turns a tag-list reply into SiteTagListItem objects from its "content" array, skipping entries
 * whose title is blank. Any parse error is caught and logged, and the items collected before it
 * are returned, so callers get an empty or partial list but never null.
 */
package com.zalvarex.photo.discover.site.detail;

import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SiteTagListParser {
	public static ArrayList<SiteTagListItem> parse(String jsonstr) {
		ArrayList<SiteTagListItem> list = new ArrayList<SiteTagListItem>();
		try {
			JSONObject jsonResult = new JSONObject(jsonstr);
			if (jsonResult.has("content")) {
				JSONArray docs = jsonResult.getJSONArray("content");
				int lenDocs = docs.length();
				for (int i = 0; i < lenDocs; i++) {
					JSONObject docObj = docs.getJSONObject(i);
					SiteTagListItem info = new SiteTagListItem(docObj);
					if ((info == null) || (StringUtils.isBlank(info.getTitle()))) {
						continue;
					}
					list.add(info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}
}
