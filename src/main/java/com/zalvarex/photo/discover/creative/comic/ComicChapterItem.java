/*
 * Holds one chapter-list row read from a JSON object: id, chapter name, chapter index and works
 * id, the same keys ComicChapterDetail reads minus images. Without an equals override, list
 * lookups compare by identity.
 */
package com.zalvarex.photo.discover.creative.comic;

import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONObject;

public class ComicChapterItem {
	String _id = "";
	String chapterName = "";
	int chapterIndex = 0;
	String worksId = "";
	
	public ComicChapterItem(JSONObject docObj) {
		_id = JSONUtil.getString(docObj, "_id");
		chapterName = JSONUtil.getString(docObj, "chapterName");
		chapterIndex = JSONUtil.getInt(docObj, "chapterIndex");
		worksId = JSONUtil.getString(docObj, "worksId");
	}
	
	public String get_id()
	{
		return _id;
	}

	public String getChapterName()
	{
		return chapterName;
	}
	
	public int getChapterIndex()
	{
		return chapterIndex;
	}
	
	public String getWorksId()
	{
		return worksId;
	}
}
