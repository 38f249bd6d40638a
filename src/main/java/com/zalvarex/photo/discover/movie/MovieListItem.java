/*
 * One row of a movie list, read from a JSON object with the same keys as MovieDetailItem.
 * getTagText builds the line shown under the title.
 */
package com.zalvarex.photo.discover.movie;

import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class MovieListItem {
	
	
	private String id = "";
	private String title = "";
	private String text = "";
	private String img = "";
	
	ArrayList<String> type = new ArrayList<String>();
	double rating = 0;
	int year = 0;
	
	/**
	 * Fields are read by key, and the id comes from "_id". MovieListParser builds one of these for
	 * each element of its "content" array.
	 */
	public MovieListItem(JSONObject obj){

		this.id = JSONUtil.getString(obj,"_id");

		this.title = JSONUtil.getString(obj,"title");
		this.text = JSONUtil.getString(obj,"text");
		this.img  = JSONUtil.getString(obj,"img");

		this.type  = JSONUtil.getArrayStrList(obj,"type");
		this.rating  = JSONUtil.getDouble(obj,"rating");
		
		this.year  = JSONUtil.getInt(obj,"year");
		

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
	 * The format matches MovieDetailItem.getPropText. For example, no types, year 2010 and rating
	 * 0 give "2010年 ". When everything is empty the result is "", and MovieListItemViewHolder then
	 * hides the tag view.
	 */
	public String getTagText() {
		String out = "";

		for(String s : type){
			out += s;
			out += " ";
		}
		if(year>0){
			out += year;
			out += "年 ";
		}
		if(rating > 0){
			out += "评分:"+rating;
		}
		
		return out;
	}
}
