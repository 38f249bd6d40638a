package com.zalvarex.photo.chatting.storage;

import android.content.ContentValues;
import android.graphics.BitmapFactory;

import com.zalvarex.photo.chatting.model.ImgInfo;
import com.zalvarex.photo.utils.FileUtil;

/**
 * 本地图片信息表: 记下要发送的图片的路径、尺寸和大小。按账号取得(getInstance(userId))。
 */
public class ImgInfoSqlManager {

	private static ImgInfoSqlManager instance = null;
	private final String userId;

	private ImgInfoSqlManager(String userId) {
		this.userId = userId;
	}

	public static synchronized ImgInfoSqlManager getInstance(String userId) {
		String id = userId == null ? "" : userId;
		if (instance == null || !instance.userId.equals(id)) {
			instance = new ImgInfoSqlManager(id);
		}
		return instance;
	}

	/** 记下一张图片, 返回它的信息 */
	public ImgInfo createImgInfo(String path) {
		return create(path, false);
	}

	/** 记下一张 GIF 图片, 返回它的信息 */
	public ImgInfo createGIFImgInfo(String path) {
		return create(path, true);
	}

	private ImgInfo create(String path, boolean gif) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);

		ImgInfo info = new ImgInfo();
		info.setPath(path);
		info.setWidth(Math.max(opts.outWidth, 0));
		info.setHeight(Math.max(opts.outHeight, 0));
		info.setFileSize(FileUtil.fileSize(path));
		info.setGif(gif);

		ContentValues v = new ContentValues();
		v.put("path", path);
		v.put("width", info.getWidth());
		v.put("height", info.getHeight());
		v.put("fileSize", info.getFileSize());
		v.put("isGif", gif ? 1 : 0);
		v.put("date", System.currentTimeMillis());
		info.setId(ChatDbHelper.db().insert(ChatDbHelper.TABLE_IMGINFO, null, v));
		return info;
	}
}
