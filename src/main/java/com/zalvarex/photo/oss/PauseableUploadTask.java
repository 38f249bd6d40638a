package com.zalvarex.photo.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.ListPartsRequest;
import com.alibaba.sdk.android.oss.model.ListPartsResult;
import com.alibaba.sdk.android.oss.model.PartETag;
import com.alibaba.sdk.android.oss.model.PartSummary;
import com.alibaba.sdk.android.oss.model.UploadPartRequest;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 可暂停, 可续传的分块上传任务. initUpload() 在OSS上开始一次分块上传并返回它的uploadId;
 * upload(uploadId) 先列出该uploadId下已经传好的块, 只上传缺少的块, 最后合成对象.
 * 中断后用同一个uploadId再调用 upload 即从断点继续. 进度通过请求的进度回调报告,
 * 完成或失败通过构造时的回调报告; 失败时异常也会抛给调用者.
 */
public class PauseableUploadTask {

	private final OSS oss;
	private final PauseableUploadRequest request;
	private final OSSCompletedCallback<PauseableUploadRequest, PauseableUploadResult> callback;
	private boolean complete = false;

	public PauseableUploadTask(OSS oss, PauseableUploadRequest request,
			OSSCompletedCallback<PauseableUploadRequest, PauseableUploadResult> callback) {
		this.oss = oss;
		this.request = request;
		this.callback = callback;
	}

	/**
	 * 初始化分块上传, 返回uploadId.
	 */
	public String initUpload() throws ClientException, ServiceException {
		InitiateMultipartUploadRequest init = new InitiateMultipartUploadRequest(request.getBucketName(),
				request.getObjectKey());
		try {
			return oss.initMultipartUpload(init).getUploadId();
		} catch (ClientException e) {
			onFailure(e, null);
			throw e;
		} catch (ServiceException e) {
			onFailure(null, e);
			throw e;
		}
	}

	/**
	 * 上传uploadId下还缺少的块并合成对象.
	 */
	public void upload(String uploadId) throws ClientException, ServiceException, IOException {
		complete = false;
		File file = new File(request.getLocalFile());
		RandomAccessFile raf = null;
		try {
			if (!file.isFile()) {
				throw new IOException("文件不存在: " + request.getLocalFile());
			}
			final long total = file.length();
			long partSize = Math.max(1, request.getPartSize());
			int partCount = (int) ((total + partSize - 1) / partSize);
			if (partCount == 0) {
				partCount = 1;
			}

			HashMap<Integer, PartSummary> uploaded = listUploadedParts(uploadId);

			long done = 0;
			raf = new RandomAccessFile(file, "r");
			for (int partNumber = 1; partNumber <= partCount; partNumber++) {
				long offset = (partNumber - 1) * partSize;
				int len = (int) Math.min(partSize, total - offset);
				PartSummary old = uploaded.get(partNumber);
				if (old != null && old.getSize() == len) {
					// 这一块已经传过了
					done += len;
					reportProgress(done, total);
					continue;
				}
				byte[] data = new byte[len];
				raf.seek(offset);
				raf.readFully(data);

				UploadPartRequest part = new UploadPartRequest(request.getBucketName(), request.getObjectKey(),
						uploadId, partNumber);
				part.setPartContent(data);
				final long before = done;
				part.setProgressCallback(new OSSProgressCallback<UploadPartRequest>() {
					@Override
					public void onProgress(UploadPartRequest r, long currentSize, long totalSize) {
						reportProgress(before + currentSize, total);
					}
				});
				oss.uploadPart(part);
				done += len;
				reportProgress(done, total);
			}

			// 合成用的ETag取自服务器上列出的块, 这样续传前后上传的块都一样处理
			HashMap<Integer, PartSummary> parts = listUploadedParts(uploadId);
			List<PartETag> etags = new ArrayList<PartETag>();
			for (int partNumber = 1; partNumber <= partCount; partNumber++) {
				PartSummary p = parts.get(partNumber);
				if (p == null) {
					throw new ClientException("分块" + partNumber + "上传失败");
				}
				etags.add(new PartETag(partNumber, p.getETag()));
			}

			CompleteMultipartUploadRequest completeRequest = new CompleteMultipartUploadRequest(
					request.getBucketName(), request.getObjectKey(), uploadId, etags);
			CompleteMultipartUploadResult completeResult = oss.completeMultipartUpload(completeRequest);

			PauseableUploadResult result = new PauseableUploadResult();
			result.setETag(completeResult.getETag());
			result.setLocation(completeResult.getLocation());
			result.setRequestId(completeResult.getRequestId() == null ? "" : completeResult.getRequestId());
			result.setStatusCode(completeResult.getStatusCode());
			result.setResponseHeader(completeResult.getResponseHeader());
			complete = true;
			if (callback != null) {
				callback.onSuccess(request, result);
			}
		} catch (ClientException e) {
			onFailure(e, null);
			throw e;
		} catch (ServiceException e) {
			onFailure(null, e);
			throw e;
		} catch (IOException e) {
			onFailure(new ClientException(e.getMessage(), e), null);
			throw e;
		} finally {
			if (raf != null) {
				raf.close();
			}
		}
	}

	/**
	 * 上传是否已经完成(对象已合成).
	 */
	public boolean isComplete() {
		return complete;
	}

	/**
	 * 该uploadId下已经上传的块, 按块号.
	 */
	private HashMap<Integer, PartSummary> listUploadedParts(String uploadId) throws ClientException,
			ServiceException {
		HashMap<Integer, PartSummary> parts = new HashMap<Integer, PartSummary>();
		Integer marker = null;
		while (true) {
			ListPartsRequest list = new ListPartsRequest(request.getBucketName(), request.getObjectKey(), uploadId);
			if (marker != null) {
				list.setPartNumberMarker(marker);
			}
			ListPartsResult result = oss.listParts(list);
			if (result.getParts() != null) {
				for (PartSummary p : result.getParts()) {
					parts.put(p.getPartNumber(), p);
				}
			}
			if (!result.isTruncated()) {
				break;
			}
			marker = result.getNextPartNumberMarker();
		}
		return parts;
	}

	private void reportProgress(long current, long total) {
		OSSProgressCallback<PauseableUploadRequest> progress = request.getProgressCallback();
		if (progress != null && total > 0) {
			progress.onProgress(request, current, total);
		}
	}

	private void onFailure(ClientException clientException, ServiceException serviceException) {
		if (callback != null) {
			callback.onFailure(request, clientException, serviceException);
		}
	}
}
