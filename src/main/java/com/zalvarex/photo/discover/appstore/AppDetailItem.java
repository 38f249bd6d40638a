package com.zalvarex.photo.discover.appstore;

import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One app of the store: icon, title, description, screenshots, package size, type and sub-type,
 * and the link of its APK.
 */
public class AppDetailItem {

	private String id = "";
	private String title = "";
	private String img = "";
	private String text = "";
	private ArrayList<String> imgs = new ArrayList<String>();
	private String apkSize = "";
	private String type = "";
	private String type1 = "";
	private String downLink = "";

	public AppDetailItem() {
	}

	public AppDetailItem(JSONObject obj) {
		id = JSONUtil.getString(obj, "_id");
		title = JSONUtil.getString(obj, "title");
		img = JSONUtil.getString(obj, "img");
		text = JSONUtil.getString(obj, "text");
		imgs = JSONUtil.getArrayStrList(obj, "imgs");
		apkSize = JSONUtil.getString(obj, "apkSize");
		type = JSONUtil.getString(obj, "type");
		type1 = JSONUtil.getString(obj, "type1");
		downLink = JSONUtil.getString(obj, "downLink");
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	/**
	 * Never null; may hold HTML.
	 */
	public String getText() {
		return text;
	}

	/**
	 * The screenshot URLs.
	 */
	public ArrayList<String> getImgs() {
		return imgs;
	}

	public String getApkSize() {
		return apkSize;
	}

	public String getType() {
		return type;
	}

	public String getType1() {
		return type1;
	}

	/**
	 * The URL the APK downloads from.
	 */
	public String getDownLink() {
		return downLink;
	}
}
