/*
 * Callbacks for an image upload: per-image start and finish with index and total, byte progress,
 * overall completion with failed paths, errors, and getSha1.
 */
package com.zalvarex.photo.img.imagepicker;

import java.util.ArrayList;

public interface ImageUploadListener {

	//单个图片上传中
	public void onUploadImg( String path, int curr, int total);
	
	//单个图片上传完毕
	public void onFileUploaded(int curr, int total );
	
	public void onUploadBytes(int cnt, int total );
	
	public void onUploadCompleted(int cnt, ArrayList<String> fails);

	public void onUploadError(String err);

	public void getSha1(String path, String sha1, String rnd);
}
