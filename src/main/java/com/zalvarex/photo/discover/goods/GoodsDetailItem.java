/*
 * Holds one picture's detail record, filled field by field or from a JSON object, plus related
 * GoodsItem entries parsed from its "near" array. The size getters cap the aspect ratio at 16:9.
 * getThumb falls back to the main image, and getNearImages maps the related list through that same
 * fallback.
 */
package com.zalvarex.photo.discover.goods;

import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailItem {

	String title = "";
	String imgSrc = "";
	private String userId = "";
	private String thumb = "";
	String text = "";
	String id = "";
	private String url = "";
	private String userPhoto = "";
	/**
	 * The JSON constructor turns a 0 read for either dimension back into this 400 default.
	 */
	int width = 400;
	int height = 400;
	private Date date = null;
	private String userName = "";
	private String albumId = "";
	private String albumName = "";
	/**
	 * getNear returns this list directly, so callers that change the returned list change this
	 * item's related entries.
	 */
	ArrayList<GoodsItem> near = new ArrayList<GoodsItem>();
	
	public GoodsDetailItem(){
	}
		
	public GoodsDetailItem(String title, String img, int width, int height){
		this.title = title;
		this.imgSrc = img;
		this.width = width;
		this.height = height;
	}
	
	public GoodsDetailItem(JSONObject docObj){
		userId = JSONUtil.getString(docObj,"userId");
		title = JSONUtil.getString(docObj,"title");
		imgSrc = JSONUtil.getString(docObj,"img");
		text = JSONUtil.getString(docObj,"text");
		albumId = JSONUtil.getString(docObj, "albumId");
		albumName = JSONUtil.getString(docObj, "albumName");
		id = JSONUtil.getString(docObj, "_id");
		width = JSONUtil.getInt(docObj,"width");
		height = JSONUtil.getInt(docObj,"height");
		if(width == 0)
			width = 400;
		if(height == 0)
			height = 400;
		
		setUrl(JSONUtil.getString(docObj,"url"));		
		setDate(JSONUtil.getLongDate(docObj,"date"));
		setThumb(JSONUtil.getString(docObj,"thumb"));
		setUserPhoto(JSONUtil.getString(docObj,"userPhoto"));
		setUserName(JSONUtil.getString(docObj,"userName"));
		
		// org.json's getJSONArray throws JSONException when "near" is absent or not an array; the
		// catch swallows that, so such a record keeps an empty related list instead of failing.
		try {
			JSONArray docs = docObj.getJSONArray("near");
			for (int i = 0; i < docs.length(); ++i) {	
					JSONObject jobj = (JSONObject) docs.get(i);
					GoodsItem nitem = GoodsItem.parse(jobj);
					near.add(nitem);
			}		
		}catch(JSONException e){
			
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

	public ArrayList<GoodsItem> getNear() {
		return near;
	}

	public void setNear(ArrayList<GoodsItem> near) {
		this.near = near;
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
	 * Limits width to 16/9 of the height: for 1000x400 the ratio 2.5 exceeds about 1.78, so
	 * (int)(400*16/9) = 711 is returned. A 0 height yields 400 to avoid dividing by zero.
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
	 * Mirrors getImageWidth for tall images: 400 wide by 1000 high returns 711, and a 0 width
	 * yields 400.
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
	 * Any thumb without "http" anywhere in it, including the empty default, is treated as unusable
	 * and the main image source is returned instead.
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

	/**
	 * Returns a new list holding each related item's getThumb, in list order.
	 */
	public ArrayList<String> getNearImages() {
		ArrayList<String> imgs = new ArrayList<String>();
		int sz = near.size();
		for(int i = 0;i < sz;++ i)
		{
			GoodsItem item = near.get(i);
			imgs.add(item.getThumb());
		}
		
		return imgs;
	}
}
