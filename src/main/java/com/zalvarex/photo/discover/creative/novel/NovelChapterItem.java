/*
 * Holds one chapter-list entry, with its id, name, index and parent works id, read from a JSON
 * object. Unlike NovelChapterDetail, it carries no chapter text.
 */
package com.zalvarex.photo.discover.creative.novel;

import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONObject;

public class NovelChapterItem {

	String _id = "";
	String chapterName = "";
	int chapterIndex = 0;
	String worksId = "";

	public NovelChapterItem(JSONObject docObj) {
		this._id = JSONUtil.getString(docObj, "_id");
		this.chapterName = JSONUtil.getString(docObj, "chapterName");
		this.chapterIndex = JSONUtil.getInt(docObj, "chapterIndex");
		this.worksId = JSONUtil.getString(docObj, "worksId");
	}

	public String get_id() {
		return _id;
	}

	public String getChapterName() {
		return chapterName;
	}

	public int getChapterIndex() {
		return chapterIndex;
	}

	public String getWorksId() {
		return worksId;
	}

}
