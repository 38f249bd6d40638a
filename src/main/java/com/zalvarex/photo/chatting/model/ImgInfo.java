package com.zalvarex.photo.chatting.model;

/**
 * 本地图片信息表的一行: 图片路径、尺寸、大小, 是否 GIF。
 */
public class ImgInfo {

	private long id = 0;
	private String path = "";
	private int width = 0;
	private int height = 0;
	private long fileSize = 0;
	private boolean gif = false;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public boolean isGif() {
		return gif;
	}

	public void setGif(boolean gif) {
		this.gif = gif;
	}
}
