package com.zalvarex.photo.oss;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;

/**
 * 可暂停的分块上传请求: 把本地文件 localFile 按 partSize 分块上传为 bucket 中的 objectKey.
 */
public class PauseableUploadRequest extends OSSRequest {

	private String bucketName;
	private String objectKey;
	private String localFile;
	private int partSize;
	private OSSProgressCallback<PauseableUploadRequest> progressCallback;

	public PauseableUploadRequest(String bucketName, String objectKey, String localFile, int partSize) {
		this.bucketName = bucketName;
		this.objectKey = objectKey;
		this.localFile = localFile;
		this.partSize = partSize;
	}

	public String getBucketName() {
		return bucketName;
	}

	public String getObjectKey() {
		return objectKey;
	}

	public String getLocalFile() {
		return localFile;
	}

	public int getPartSize() {
		return partSize;
	}

	public OSSProgressCallback<PauseableUploadRequest> getProgressCallback() {
		return progressCallback;
	}

	public void setProgressCallback(OSSProgressCallback<PauseableUploadRequest> progressCallback) {
		this.progressCallback = progressCallback;
	}
}
