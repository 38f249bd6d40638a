/*
 * Callback through which the manager reports its running downloaded total.
 */
package com.zalvarex.photo.downloader.inface;

public interface IDownProgressing {
	/**
	 * 回调当前已下载的长度，用于实时更新进度条
	 */
	public void setDownLoaderNum(int size);
}
