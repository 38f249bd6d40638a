/*
 * Holds one focus entry for a video channel. It is built either from values the caller passes in
 * or from a JSON object read through JSONUtil. Both constructors seed the imgs list with the
 * single img value, and getDateReadable formats the stored date through DateUtil.
 */
package com.zalvarex.photo.video.channels.select.focus;

import com.zalvarex.photo.utils.DateUtil;
import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class VideoChannelFocusItem {

	private String id = "";
	private String ownerId = "";
	private String targetId = "";
	private String img = "";
	private ArrayList<String> tags = new ArrayList<String>();
	private ArrayList<String> imgs = new ArrayList<String>();
	private String userPhoto;
	private Date date = null;
	private String userId = "";
	private String userName = "";
	private String name = "";
	private String desc = "";
	private String type= "";

	/**
	 * Entries built this way get no id or type and take the current time as their date. userPhoto
	 * is left null and userName empty, and the tags list passed in is stored as the same
	 * reference.
	 */
	public VideoChannelFocusItem(String userId, String name,String desc,String img, String targetId,String ownerId,ArrayList<String>tags) {

		this.id = "";
		this.name = name;
		this.desc = desc;
		this.img = img;
		this.userId = "";
		this.type = "";
		this.targetId = targetId;
		this.date = new Date();
		this.tags = tags;
		this.userId = userId;
		this.ownerId = ownerId;
		
		// imgs captures img only at construction, so a later setImg leaves this list unchanged.
		this.imgs.add(this.img);

	}

	/**
	 * Each field comes from the JSON key of the same name, except id, which is read from "_id".
	 * The date is read through JSONUtil.getLongDate and the tags through JSONUtil.getArrayStrList.
	 */
	public VideoChannelFocusItem(JSONObject obj) {

		this.id = JSONUtil.getString(obj, "_id");
		this.name = JSONUtil.getString(obj, "name");
		this.desc = JSONUtil.getString(obj, "desc");
		this.img = JSONUtil.getString(obj, "img");
		this.userId = JSONUtil.getString(obj, "userId");
		this.type = JSONUtil.getString(obj, "type");
		this.targetId = JSONUtil.getString(obj, "targetId");
		this.userName = JSONUtil.getString(obj, "userName");
		
		this.date = JSONUtil.getLongDate(obj, "date");
		this.tags = JSONUtil.getArrayStrList(obj, "tags");
		this.userPhoto =  JSONUtil.getString(obj, "userPhoto");
		this.ownerId = JSONUtil.getString(obj, "ownerId");
		this.imgs.add(this.img);

	}

	 public String getOwnerId() { return ownerId; }
	 public String getTargetId() { return targetId; }
	public String getId() {
		return this.id;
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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	public String getDateReadable() {
		return DateUtil.toHumanReadable(date);
	}

	public String getType() {
		return type;
	}

	public ArrayList<String> getImgs() {
		return imgs;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

}
