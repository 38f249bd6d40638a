package com.zalvarex.photo.oss;

import com.alibaba.sdk.android.oss.model.OSSResult;

/**
 * 分块上传完成的结果: 合成后对象的ETag和地址.
 */
public class PauseableUploadResult extends OSSResult {

	private String eTag = "";
	private String location = "";

	public String getETag() {
		return eTag;
	}

	public void setETag(String eTag) {
		this.eTag = eTag;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
