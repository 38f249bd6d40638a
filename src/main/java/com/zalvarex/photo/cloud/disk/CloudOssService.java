package com.zalvarex.photo.cloud.disk;

import com.alibaba.sdk.android.oss.OSS;

import java.io.File;

/**
 * 云盘的OSS上传服务: 把上传交给 CloudMultiPartUploadManager, 补上本地文件的长度.
 */
public class CloudOssService {

	/** 分块大小: 256KB */
	public static final int PART_SIZE = 256 * 1024;

	private final CloudMultiPartUploadManager uploadManager;
	private String callbackAddress = "";

	public CloudOssService(OSS oss, String bucket) {
		uploadManager = new CloudMultiPartUploadManager(oss, bucket, PART_SIZE);
	}

	/**
	 * 上传完成后存储服务回调的地址.
	 */
	public void setCallbackAddress(String callbackAddress) {
		this.callbackAddress = callbackAddress;
	}

	public String getCallbackAddress() {
		return callbackAddress;
	}

	public void setCloudMultiPartUploadListener(CloudMultiPartUploadListener listener) {
		uploadManager.setUploadListener(listener);
	}

	/**
	 * 在后台线程中分块上传本地文件path, uploadId为空时开始新的上传, 否则续传.
	 */
	public void asyncMultiPartUpload(String uploadId, String objectName, String path, String desc, String thumb,
			String mime) {
		long size = new File(path).length();
		uploadManager.asyncUpload(uploadId, objectName, path, desc, thumb, mime, size);
	}
}
