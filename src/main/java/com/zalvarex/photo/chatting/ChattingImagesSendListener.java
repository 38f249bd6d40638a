package com.zalvarex.photo.chatting;

import java.util.ArrayList;

/**
 * Callbacks for uploading several images: one call per finished image, one with the full list, or
 * an error code.
 */
public interface ChattingImagesSendListener {
	/**
	 * 图片上传成功接口回调
	 * @param info
	 * @param categroyCount 当前为第几张
	 * @param imagesSize 总共几张
	 */
	public void onFileUploaded(ImgUploadInfo info , int categroyCount , int imagesSize);
	public void onFileAllUploaded(ArrayList<ImgUploadInfo> infoList); 
	public void uploadError(int errorCode);
}
