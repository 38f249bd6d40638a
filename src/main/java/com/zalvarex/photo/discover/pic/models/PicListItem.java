/*
 * Holds one picture entry of a list, parsed from a JSON object through JSONUtil or built from an
 * image source alone or with title and size. The JSON constructor applies the same 400 default for
 * zero sizes as the detail model, reads a tags string list and seeds imgs with the main image. The
 * getters add fallbacks: getUserName uses the user id when no name is set, getThumb uses img when
 * URLUtil rejects the thumbnail, and the size getters cap the aspect ratio at 16:9.
 */
package com.zalvarex.photo.discover.pic.models;

import com.zalvarex.photo.utils.DateUtil;
import com.zalvarex.photo.utils.JSONUtil;
import com.zalvarex.photo.utils.URLUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class PicListItem {
	private ArrayList<String> tags = new ArrayList<String>();

	public ArrayList<String> getTags() {
		return tags;
	}

	String title = "";
	
	String img = "";
	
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
	
	private ArrayList<String> imgs = new ArrayList<String>();
	private int floor = 0;
	private String albumId = "";
	private String albumName = "";
	
	/**
	 * Only img is set; width and height keep their 400 defaults and imgs stays empty, unlike the
	 * JSON constructor.
	 */
	public PicListItem(String img){
		this.img = img;
	}
	
	public PicListItem(String title, String img, int width, int height) {
		this.title = title;
		this.img = img;
		this.width = width;
		this.height = height;
	}

	public PicListItem(JSONObject docObj)
	{
		userId = JSONUtil.getString(docObj, "userId");
		title = JSONUtil.getString(docObj, "title");
		img = JSONUtil.getString(docObj, "img");
		
		text = JSONUtil.getString(docObj, "text");
		albumId = JSONUtil.getString(docObj, "albumId");
		albumName = JSONUtil.getString(docObj, "albumName");
				
		id = JSONUtil.getString(docObj, "_id");
		
		width = JSONUtil.getInt(docObj, "width");
		height = JSONUtil.getInt(docObj, "height");
		if (width == 0)
			width = 400;
		if (height == 0)
			height = 400;
		
		this.setUrl(JSONUtil.getString(docObj, "url"));
		this.setDate(JSONUtil.getLongDate(docObj, "date"));
		this.setThumb(JSONUtil.getString(docObj, "thumb"));
		this.setUserPhoto(JSONUtil.getString(docObj, "userPhoto"));
		this.setUserName(JSONUtil.getString(docObj, "userName"));

		
		// Replaces the empty default list with whatever JSONUtil returns for "tags".
		tags = JSONUtil.getArrayStrList(docObj, "tags");
		
		// imgs ends up holding exactly this one image when img is non-null, and stays empty
		// otherwise.
		if (img != null)
			this.imgs.add(img);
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
		// A null or empty name falls back to userId, so list rows still show an identifier for
		// users without a name.
		if(userName != null && !userName.equals(""))
			return userName;
		return userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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
	
	/**
	 * Same 16:9 cap as the detail model: e.g. 1600x400 has ratio 4 and returns (int)(400*16/9) =
	 * 711.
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
		// Validation is left to URLUtil.isValideUrl; any thumb it rejects yields img instead.
		if (!URLUtil.isValideUrl(thumb))
			return img;
		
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
		return "http://photos.example/pic/detail/" + id;
	}

	public String getImg() {
		return img;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public ArrayList<String> getImgs() {
		return imgs;
	}
	
	public String getDateReadable()
	{
		return DateUtil.toHumanReadableSimple(date);
	}
	
	public int getFloor()
	{
		return this.floor;
	}
}
