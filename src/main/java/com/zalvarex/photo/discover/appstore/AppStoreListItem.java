/*
 * Holds one app entry built from a JSON object, read field by field through JSONUtil, and builds
 * the tag line shown under its title.
 */
package com.zalvarex.photo.discover.appstore;

import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class AppStoreListItem {
	private String id = "";
	private String title = "";
	private String text = "";
	private String img = "";
	 
	ArrayList<String> type = new ArrayList<String>(); 
	double rating = 0;
	int year = 0; 
	
	public AppStoreListItem(JSONObject obj) {
		id = JSONUtil.getString(obj, "_id");
		title = JSONUtil.getString(obj, "title");
		text = JSONUtil.getString(obj, "text"); 
		img = JSONUtil.getString(obj, "img");
		type = JSONUtil.getArrayStrList(obj, "type");
		rating = JSONUtil.getDouble(obj, "rating");
		year = JSONUtil.getInt(obj, "year");
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getTitle() {
		return title;
	} 
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * Joins each type followed by a space, then the year with its suffix if above 0, then the
	 * rating label if above 0. For example, types [A, B] with year 0 and rating 4.5 give "A B "
	 * followed by the label and 4.5. With no types and a zero year and rating it returns an empty
	 * string, and the view holder then hides the tags row.
	 */
	public String getTagText() {
		String out = ""; 
		for(String s : this.type){
			out += s;
			out += " ";
		}
		if(year > 0){
			out += year;
			out += "年 ";
		}
		if(rating > 0){
			out += "评分:" + rating;
		} 
		return out;
	}
	
}
