package com.zalvarex.photo.api;

import com.zalvarex.photo.img.imagepicker.FileUploadRet;

/**
 * The reply of /api/file/upload. It is the same reply that img.imagepicker.FileUploadRet reads
 * ("content" holds the stored path), so this only names that path the uploaded image.
 */
public class JSONFileUploadRet extends FileUploadRet {

	public JSONFileUploadRet(String result) {
		super(result);
	}

	public String getImg() {
		return getPath();
	}
}
