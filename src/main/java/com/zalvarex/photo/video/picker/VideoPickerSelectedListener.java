package com.zalvarex.photo.video.picker;

import java.util.List;

/**
 * Callbacks from the picker adapter. onImageSelected receives the adapter's shared selection list
 * itself.
 */
public interface VideoPickerSelectedListener {

	public void onImageSelected(List<String> imgs);

	/****
	 * 最大数的时候的回调
	 */

	public void onMaxUploadReach();

	/**
	 * 图片点击
	 * 
	 * @param path
	 * @param pos
	 */
	public void imageClick(String path, int pos);

	/***
	 * 长按事件
	 * 
	 * @param pos
	 */
	public void onImageLongClick(int pos);
}
