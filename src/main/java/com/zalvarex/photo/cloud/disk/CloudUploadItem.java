package com.zalvarex.photo.cloud.disk;

/**
 * 一条还未完成的云盘上传(CloudUploadDb的一行): OSS的uploadId, 文件sha1(key),
 * 云盘中的名字, 本地路径, 描述, 缩略图, 用户, 类型, 记录时间和大小.
 */
public class CloudUploadItem {

	private String uploadId;
	private String key;
	private String name;
	private String local;
	private String desc;
	private String thumb;
	private String userId;
	private String mime;
	private long time;
	private long size;

	public CloudUploadItem(String uploadId, String key, String name, String local, String desc, String thumb,
			String userId, String mime, long time, long size) {
		this.uploadId = nn(uploadId);
		this.key = nn(key);
		this.name = nn(name);
		this.local = nn(local);
		this.desc = nn(desc);
		this.thumb = nn(thumb);
		this.userId = nn(userId);
		this.mime = nn(mime);
		this.time = time;
		this.size = size;
	}

	private static String nn(String s) {
		return s == null ? "" : s;
	}

	public String getUploadId() {
		return uploadId;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public String getLocal() {
		return local;
	}

	public String getDesc() {
		return desc;
	}

	public String getThumb() {
		return thumb;
	}

	public String getUserId() {
		return userId;
	}

	public String getMime() {
		return mime;
	}

	public long getTime() {
		return time;
	}

	public long getSize() {
		return size;
	}
}
