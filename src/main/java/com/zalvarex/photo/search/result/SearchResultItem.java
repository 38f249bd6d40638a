/*
 * Holds one search result read from a JSON object. The constructor copies id, targetId, the
 * category fields t0, t1 and t2, title and text through JSONUtil, and keeps the image and tag
 * lists. It also keeps the JSON object itself, which getJsonObj returns. The getters return the
 * stored fields.
 */
package com.zalvarex.photo.search.result;

import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchResultItem {
	private String id = "";	
	private String text = "";
	private String title = "";
	private String img = "";	
	private String targetId = "";
	private String t0 = "";
	private String t1 = "";
	private String t2 = "";
	
	private ArrayList<String> imgs = null;
	private ArrayList<String> tags = null;
	private JSONObject jsonObj = null;
	
	public SearchResultItem(JSONObject docObj) {	
		this.jsonObj = docObj;
		
		this.id = JSONUtil.getString(docObj, "id");
		this.targetId = JSONUtil.getString(docObj, "targetId");
		this.t0 = JSONUtil.getString(docObj, "t0");
		this.t1 = JSONUtil.getString(docObj, "t1");
		this.t2 = JSONUtil.getString(docObj, "t2");
		this.title = JSONUtil.getString(docObj, "title");
		this.text = JSONUtil.getString(docObj, "text");
		
		this.imgs = JSONUtil.getArrayStrList(docObj, "imgs");
		// img is the first entry of imgs, or stays empty when the list is null or empty; the video
		// detail screen receives this value.
		this.img = "";
		if (this.imgs != null && this.imgs.size() > 0){
			this.img = this.imgs.get(0);
		}
		this.tags = JSONUtil.getArrayStrList(docObj, "tags");
	}
	
	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getTargetId() {
		return targetId;
	}

	public ArrayList<String> getImgs() {
		return imgs;
	}

	/**
	 * Returns the stored list itself rather than a copy, so callers that remove tags change this
	 * item.
	 */
	public ArrayList<String> getTags() {
		return tags;
	}
	
	public String getId(){
		return id;
	}
	
	public String getT0(){
		return t0;
	}
	
	public String getT1(){
		return t1;
	}
	
	public String getT2(){
		return t2;
	}
	
	public JSONObject getJsonObj(){
		return jsonObj;
	}
}
