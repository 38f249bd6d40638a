package com.zalvarex.photo.cloud.disk.list;

import com.zalvarex.photo.utils.DateUtil;
import com.zalvarex.photo.utils.JSONUtil;

import java.util.Date;

import org.json.JSONObject;

/**
 * 云盘中的一个文件(/api/cloud/file/list 的一行): 名字(对象名 "<userId>/<文件名>"), 地址, 缩略图, 描述,
 * 类型, 大小, 上传者和时间. 所有文字都不为null.
 */
public class CloudFileItem {

	private String id = "";
	private String name = "";
	private String url = "";
	private String thumb = "";
	private String desc = "";
	private String mime = "";
	private String userId = "";
	private long size = 0;
	private Date date = null;

	public CloudFileItem(JSONObject obj) {
		id = JSONUtil.getString(obj, "_id");
		name = JSONUtil.getString(obj, "name");
		url = JSONUtil.getString(obj, "url");
		thumb = JSONUtil.getString(obj, "thumb");
		desc = JSONUtil.getString(obj, "desc");
		mime = JSONUtil.getString(obj, "mime");
		userId = JSONUtil.getString(obj, "userId");
		size = JSONUtil.getLong(obj, "size");
		date = JSONUtil.getLongDate(obj, "date");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getThumb() {
		return thumb;
	}

	public String getDesc() {
		return desc;
	}

	public String getMime() {
		return mime;
	}

	public String getUserId() {
		return userId;
	}

	public long getSize() {
		return size;
	}

	public String getDateReadable() {
		return date == null ? "" : DateUtil.toHumanReadable(date);
	}
}
