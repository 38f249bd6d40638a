/*
 * Represents one picture entry in a list, with a price, built either by the four-argument
 * constructor or by the static parse method from a JSON object. parse fills every field, replacing
 * 0 dimensions with 400, and GoodsDetailItem uses it for each element of its related array. The
 * display getters follow the same rules as GoodsDetailItem: sizes are capped at 16:9 and
 * thumbnails fall back to the main image.
 */
package com.zalvarex.photo.discover.goods;

import com.zalvarex.photo.utils.JSONUtil;

import java.util.Date;

import org.json.JSONObject;

public class GoodsItem {
	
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
	private double price = 0;
	private String userName = "";
	private String albumId = "";
	private String albumName = "";
	
	public GoodsItem(){
		
	}
		
	public GoodsItem(String title, String img, int width, int height){
		this.title = title;
		this.imgSrc = img;
		this.width = width;
		this.height = height;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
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

	/**
	 * Writes package-visible fields directly and uses setters for the rest. A 0 width or height
	 * read from the object becomes 400, so the size getters never see 0 for parsed items.
	 */
	public static GoodsItem parse(JSONObject docObj){
		GoodsItem item = new GoodsItem();
		item.userId = JSONUtil.getString(docObj,"userId");
		item.title = JSONUtil.getString(docObj,"title");
		item.imgSrc = JSONUtil.getString(docObj,"img");
		item.text = JSONUtil.getString(docObj,"text");
		item.albumId = JSONUtil.getString(docObj, "albumId");
		item.albumName = JSONUtil.getString(docObj, "albumName");
		item.id = JSONUtil.getString(docObj, "_id");
		item.width = JSONUtil.getInt(docObj,"width");
		item.height = JSONUtil.getInt(docObj,"height");
		if(item.width == 0)
			item.width = 400;
		if(item.height == 0)
			item.height = 400;
		
		item.setUrl(JSONUtil.getString(docObj,"url"));		
		item.setDate(JSONUtil.getLongDate(docObj,"date"));
		item.setThumb(JSONUtil.getString(docObj,"thumb"));
		item.setUserPhoto(JSONUtil.getString(docObj,"userPhoto"));
		item.setUserName(JSONUtil.getString(docObj,"userName"));
		item.setPrice(JSONUtil.getDouble(docObj, "price"));
		return item;
	}
	
	public String getId(){
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getText(){
		return text;
	}
	
	public String getImageSrc() {
		return imgSrc;
	}

	/**
	 * Caps width at 16/9 of the height: 900x300 has ratio 3, so (int)(300*16/9) = 533 is returned;
	 * height 0 returns 400.
	 */
	public int getImageWidth(){
		if(height == 0)
			return 400;
		
		double rate = (double)width / (double)height;
		if(rate > 16.0/9.0)
		{
			return (int)(height * (16.0/9.0));
		}
		return width;
	}
	
	/**
	 * Caps height at 16/9 of the width, e.g. 300 wide by 900 high returns 533; width 0 returns
	 * 400.
	 */
	public int getImageHeight(){
		if(width == 0)
			return 400;
		
		double rate = (double)height / (double)width;
		if(rate > 16.0/9.0)
		{
			return (int)(width * (16.0/9.0));
		}
		
		return height;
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

	/**
	 * A thumb containing no "http" substring, such as the empty default, gives way to imgSrc.
	 */
	public String getThumb() {
		if(thumb.indexOf("http") < 0)
			return imgSrc;
			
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
	 * An empty id still yields the base path with nothing appended.
	 */
	public String getDetailUrl() {
		return "http://photo-site.example/pic/detail/" + id;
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
}
