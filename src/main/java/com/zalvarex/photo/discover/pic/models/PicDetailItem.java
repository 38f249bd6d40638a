/*
 * Holds one picture's detail record, built from explicit values or from a JSON object read through
 * JSONUtil, with zero sizes replaced by 400. The JSON constructor also turns each object in the
 * "near" array into a PicListItem, and getNearImages later maps that list to thumbnail strings.
 * The size getters cap the stored aspect ratio at 16:9 in either direction, and getThumb falls
 * back to the main image source.
 */
package com.zalvarex.photo.discover.pic.models;

import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicDetailItem {
	
	String title = "";
	
	String imgSrc = "";
	
	private String userId = "";
	private String thumb = "";
	
	String text = "";
	
	String id = "";
	private String url = "";
	private String userPhoto = "";
	
	int width = 400;
	int height = 400;
	private Date date = null;
	
	private String userName = "";
	private String albumId = "";
	private String albumName = "";
	
	
	ArrayList<PicListItem> near = new ArrayList<PicListItem>();
	
	public PicDetailItem(){
	}
	
	public PicDetailItem(String title, String img, int width, int height) {
		this.title = title;
		this.imgSrc = img;
		this.width = width;
		this.height = height;
	}

	public PicDetailItem(JSONObject docObj)
	{
		userId = JSONUtil.getString(docObj, "userId");
		title = JSONUtil.getString(docObj, "title");
		imgSrc = JSONUtil.getString(docObj, "img");
		
		text = JSONUtil.getString(docObj, "text");
		albumId = JSONUtil.getString(docObj, "albumId");
		albumName = JSONUtil.getString(docObj, "albumName");
				
		id = JSONUtil.getString(docObj, "_id");
		
		width = JSONUtil.getInt(docObj, "width");
		height = JSONUtil.getInt(docObj, "height");
		// A zero from getInt becomes 400, so items built from JSON never reach the zero branches
		// of the size getters; only the four-argument constructor can store 0.
		if (width == 0)
			width = 400;
		if (height == 0)
			height = 400;
		
		this.setUrl(JSONUtil.getString(docObj, "url"));
		this.setDate(JSONUtil.getLongDate(docObj, "date"));
		this.setThumb(JSONUtil.getString(docObj, "thumb"));
		this.setUserPhoto(JSONUtil.getString(docObj, "userPhoto"));
		this.setUserName(JSONUtil.getString(docObj, "userName"));


		try
		{
			// getJSONArray throws JSONException when "near" is missing or not an array; the empty
			// catch then leaves near empty, so a record without neighbours still builds.
			JSONArray docs = docObj.getJSONArray("near");
			
			for (int i = 0; i < docs.length(); i++)
			{
				JSONObject jobj = (JSONObject)docs.get(i);
				
				PicListItem nitem = new PicListItem(jobj);
				
				near.add(nitem);
			}

		
		}
		catch(JSONException e)
		{
		}
	}

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
		
	public ArrayList<PicListItem> getNear() {
		return near;
	}

	public void setNear(ArrayList<PicListItem> near) {
		this.near = near;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getImageSrc() {		 
		return imgSrc;
	}
	
	/**
	 * Caps the width at 16/9 of the height; e.g. 1920x800 has ratio 2.4 > 1.78, so this returns
	 * (int)(800*16/9) = 1422, while 1280x720 returns 1280 unchanged.
	 */
	public int getImageWidth() {
		if (height == 0) {
			return 400;
		} else {
			double w2h = (double) width / height;
			
			if (w2h > (16.0 / 9)) {
				return (int) (height * (16.0 / 9)); 
			}

			return width;
		}
	}
	
	/**
	 * Mirror of getImageWidth for tall images: e.g. 400x1000 has height/width 2.5, so the height
	 * is capped at (int)(400*16/9) = 711.
	 */
	public int getImageHeight() {

		if (width == 0) {
			return 400;
		} else {
			double w2h = (double) height / width;
			
			if (w2h > (16.0 / 9)) {
				return (int) (width * (16.0 / 9)); 
			}

			return height;
		}
	
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
		

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
	
	public String getThumb () {
	 	// Any thumb without "http" in it, including the empty default, makes this return imgSrc
	 	// instead.
	 	if (thumb.indexOf("http") < 0) {
	 		return imgSrc;
	 	}
	 	return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Appends the record id to a fixed detail-page prefix; an empty id leaves just the prefix.
	 */
	public String getDetailUrl() {
		return "http://photos.example/pic/detail/" + id;
	}

	public String getImg() {
		return imgSrc;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	/**
	 * Builds a new list in near's order, each entry being that neighbour's getThumb result, so a
	 * neighbour whose thumbnail fails URLUtil's check contributes its img.
	 */
	public ArrayList<String> getNearImages()
	{
		ArrayList<String> imgs = new ArrayList<>();
		
		int sz = near.size();
		
		for (int i = 0; i < sz; i++)
		{
			PicListItem item = near.get(i); 
			imgs.add(item.getThumb());
			
		}
		
		return imgs;
	}
}
