/*
 * Holds one movie's detail: id, image URL, title, text, types, rating and year, all read from a
 * JSON object. getPropText joins the types, year and rating into one display line.
 */
package com.zalvarex.photo.discover.movie;

import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class MovieDetailItem {
	
	
	private String id = "";
	private String img = "";
	private String title = "";
	private String text = "";
	
	ArrayList<String> type = new ArrayList<String>();
	double rating = 0;
	int year = 0;
	public MovieDetailItem() {
		
	}
	


	/**
	 * Each field is read by its JSON key, and the id comes from "_id". MovieDetailParser passes in
	 * the object found under "content".
	 */
	public MovieDetailItem(JSONObject obj){

		this.id = JSONUtil.getString(obj,"_id");

		this.title = JSONUtil.getString(obj,"title");
		this.text = JSONUtil.getString(obj,"text");
		this.img  = JSONUtil.getString(obj,"img");
		
		this.type  = JSONUtil.getArrayStrList(obj,"type");
		this.rating  = JSONUtil.getDouble(obj,"rating");
		
		this.year  = JSONUtil.getInt(obj,"year");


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



	public String getId() {
		return id;
	}
	



	/**
	 * Types come first, each followed by a space, then the year and then the rating. A zero year
	 * or zero rating is left out. For example, types [A, B], year 1999 and rating 8.5 give "A B
	 * 1999年 评分:8.5". A rating of 8 prints as 8.0. No types with zero year and zero rating give "".
	 */
	public String getPropText() {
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
