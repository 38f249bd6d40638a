/*
 * Models one chapter with its ordered image URLs, built either from a bare JSON object or, through
 * parse, from a full detail response envelope.
 */
package com.zalvarex.photo.discover.creative.comic;

import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class ComicChapterDetail {
	String _id = "";
	String chapterName = "";
	int chapterIndex = 0;
	String worksId = "";
	ArrayList<String> imgs = new ArrayList<String>();
	
	/**
	 * Used by parse, which fills each field itself.
	 */
	protected ComicChapterDetail() {
		
	}
	
	public ComicChapterDetail(JSONObject docObj) {
		_id = JSONUtil.getString(docObj, "_id");
		chapterName = JSONUtil.getString(docObj, "chapterName");
		chapterIndex = JSONUtil.getInt(docObj, "chapterIndex");
		worksId = JSONUtil.getString(docObj, "worksId");
		imgs  = JSONUtil.getArrayStrList(docObj, "imgs");
	}
	
	public ArrayList<String> getImgs()
	{
		return imgs;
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
	
	/**
	 * Accepts only a response that has both "api" and "status" keys, whatever their values, and a
	 * "content" object; for {"api":1,"status":0,"content":{...}} the chapter fields come from
	 * content. A missing key, a missing content object or any exception, such as malformed JSON,
	 * returns null.
	 */
	public static ComicChapterDetail parse(String result) {
		ComicChapterDetail detail = null;

		try {
			JSONObject jsonResult = new JSONObject(result);

			if (jsonResult.has("api") == false) {
				return null;
			}

			if (jsonResult.has("status") == false) {
				return null;
			}

			JSONObject docObj = JSONUtil.getJSONObject(jsonResult, "content");
			if (docObj == null) {
				return null;
			}

			detail = new ComicChapterDetail();

			detail._id = JSONUtil.getString(docObj, "_id");
			detail.chapterIndex = JSONUtil.getInt(docObj, "chapterIndex");
			detail.chapterName = JSONUtil.getString(docObj, "chapterName");
			detail.worksId = JSONUtil.getString(docObj, "worksId");
			detail.imgs = JSONUtil.getArrayStrList(docObj, "imgs");
			
		} catch (Exception e) {
			e.printStackTrace();
			detail = null;
		}
				
		return detail;
	}
}
