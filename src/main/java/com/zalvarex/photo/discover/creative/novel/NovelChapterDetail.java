/*
 * Holds one chapter with its full text, filled either from a JSON object or by parse from a raw
 * server response. parse requires "api" and "status" keys and a "content" object, and reads the
 * chapter fields from content. Any exception, such as malformed JSON, yields null instead.
 */
package com.zalvarex.photo.discover.creative.novel;

import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONObject;

public class NovelChapterDetail {

	String _id = "";
	String chapterName = "";
	int chapterIndex = 0;
	String worksId = "";
	String text = "";

	protected NovelChapterDetail() {

	}

	public NovelChapterDetail(JSONObject docObj) {
		this._id = JSONUtil.getString(docObj, "_id");
		this.chapterName = JSONUtil.getString(docObj, "chapterName");
		this.chapterIndex = JSONUtil.getInt(docObj, "chapterIndex");
		this.worksId = JSONUtil.getString(docObj, "worksId");
		this.text = JSONUtil.getString(docObj, "text");
	}

	public String getText() {
		return text;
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

	/**
	 * status is only checked for presence, not value, so any response carrying all three keys is
	 * parsed. Each missing check returns null early, before an object is created.
	 */
	public static NovelChapterDetail parse(String result) {
		NovelChapterDetail detail = null;

		try {
			JSONObject jsonResult = new JSONObject(result);

			if (!jsonResult.has("api")) {
				return null;
			}

			if (!jsonResult.has("status")) {
				return null;
			}

			JSONObject docObj = JSONUtil.getJSONObject(jsonResult, "content");
			if (docObj == null) {
				return null;
			}

			detail = new NovelChapterDetail();

			detail._id = JSONUtil.getString(docObj, "_id");
			detail.chapterIndex = JSONUtil.getInt(docObj, "chapterIndex");
			detail.chapterName = JSONUtil.getString(docObj, "chapterName");
			detail.worksId = JSONUtil.getString(docObj, "worksId");
			detail.text = JSONUtil.getString(docObj, "text");

		} catch (Exception e) {
			e.printStackTrace();
			detail = null;
		}

		return detail;
	}

};
