/*
 * Uploads a batch of picked images on a background thread, one at a time in list order, and
 * reports progress, completion or an error code to a ChattingImagesSendListener. startUpload first
 * turns each path into an ImgUploadInfo holding its bytes, SHA-1 and size, and stops the batch if
 * any file is over 10 MiB. uploadAllImages then asks the server whether the next image not yet
 * sent is already stored under its hash; if so it reuses the returned path, otherwise
 * startUploadFile sends the bytes. Each completion callback calls uploadAllImages again, so
 * imgInfoList and each item's uploaded flag are the shared state that drives the loop until every
 * item is uploaded.
 */
package com.zalvarex.photo.chatting;

import android.graphics.BitmapFactory;

import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.chatting.model.ImgInfo;
import com.zalvarex.photo.chatting.storage.ImgInfoSqlManager;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.http.OnUploadTaskHandler;
import com.zalvarex.photo.img.imagepicker.FileUploadRet;
import com.zalvarex.photo.img.imagepicker.FileUploadedRet;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.CryptUtil;
import com.zalvarex.photo.utils.FileUtil;
import com.zalvarex.photo.utils.HelpUtils;

import java.util.ArrayList;
import java.util.List;

public class ChattingImagesSender {
	/**
	 * Error codes passed to uploadError: 1 when a file exceeds the 10 MiB limit, 2 when sending
	 * the bytes fails.
	 */
	public static int FileTooLarge = 1;
	public static int UploadFailed = 2;
	private ChattingImagesSendListener uploadListener = null;
	
	ArrayList<ImgUploadInfo> imgInfoList = new ArrayList<ImgUploadInfo>();
	
	/**
	 * Work starts as soon as the object is built, so the caller makes no further calls and gets
	 * every result through the listener.
	 */
	public ChattingImagesSender(final List<String> selectedImgs,ChattingImagesSendListener listener){
		this.uploadListener = listener;
		Thread thread = new Thread(){
			@Override
			public void run() {
				startUpload(selectedImgs);
			}
		};
		thread.start();
	}
	
	protected void startUpload(List<String> needUploadImgs) {
		for ( int i = 0; i < needUploadImgs.size(); i++) {
			String path = needUploadImgs.get(i);
			ImgUploadInfo imgInfo = createImageInfo(path);	     
			long fileSize = imgInfo.getFileSize();
			// 10 MiB is 10,485,760 bytes; a 12 MB file fails here, uploadError(FileTooLarge)
			// fires, and no image in the batch is uploaded, not even those already added to
			// imgInfoList.
			if(fileSize <= 1024 * 1024 *10) {
				imgInfoList.add(imgInfo);
			} else {
				if(uploadListener != null){
					uploadListener.uploadError(FileTooLarge);
				}
				return;
			}
		}
		uploadAllImages();		
	}

	private ImgUploadInfo createImageInfo(String path){
		ImgUploadInfo imgInfo = new ImgUploadInfo();
		
		long fileSize = FileUtil.fileSize(path);
		
	    // Oversized files get only their size recorded, so startUpload can reject them without
	    // reading the whole file into memory.
	    if(fileSize > 1024*1024*10) {
	    	imgInfo.setFileSize(fileSize);
	    } else {   	  
			// The whole file is held in memory for hashing and later upload, and this SHA-1 is the
			// value isFileUploaded checks on the server.
			byte[] fileBytes = FileUtil.readFileToByte(path, 0, (int)FileUtil.decodeFileLength(path));
			String sha1 = CryptUtil.getUploadSha1(fileBytes);
			BitmapFactory.Options bitmapOptions = HelpUtils.getBitmapOptions(path);
			
			imgInfo.setWidth(bitmapOptions.outWidth);
			imgInfo.setHeight(bitmapOptions.outHeight);
			imgInfo.setBigImgPath(path);
			imgInfo.setBytes(fileBytes);
			imgInfo.setSha1(sha1);
			imgInfo.setLocalPath(path);
			
	    }
		return imgInfo;
	}
	
	@SuppressWarnings("unused")
	private ImgInfo createImageInfo2(String path){

		String wkUserId = PreferenceUtils.getUserId();
		ImgInfo imgInfo =null;  
		if(path.endsWith(".gif")){
			imgInfo= ImgInfoSqlManager.getInstance(wkUserId).createGIFImgInfo(path);
	     }else{
	    	 imgInfo= ImgInfoSqlManager.getInstance(wkUserId).createImgInfo(path);
	     }
		return imgInfo;
	}

	private void uploadAllImages() {	 
		int uploadedCount = 0;
		for (int i = 0; i < imgInfoList.size(); i++) {
			ImgUploadInfo info = imgInfoList.get(i);
			if(info.isUploaded()){
				uploadedCount++;
			}
		}
		
		// An empty list passes this test at once and goes straight to onFileAllUploaded.
		if(uploadedCount != imgInfoList.size()) {
			
			// Only the first image not yet uploaded is handled; the break leaves one request
			// outstanding, and its callback restarts the scan.
			for(final ImgUploadInfo info:imgInfoList) {
				if(!info.isUploaded()) {
					String sha1 = info.getSha1();
					
					AccountApi.getInstance().isFileUploaded(sha1, new OnTaskCompleted(){
						@Override
						public void onTaskCompleted(String result) {
							final FileUploadedRet ret = new FileUploadedRet(result);
							// A positive answer means the server already has these bytes, so the
							// stored path is reused and no bytes are sent.
							if(ret.isStatus()){
								info.setUploaded(true);
								info.setUploadedPath(ret.getPath());		
								if(uploadListener != null){
									// The count already includes this image; with three images,
									// the second to finish reports onFileUploaded(info, 2, 3).
									int count = getUploadedCount();
									if(count == 0){
										count = 1;
									}
									int dur = 1000;
									try {
										// Pauses the thread running this callback for one second
										// before the progress report; an interruption is ignored.
										Thread.sleep(dur);
									} catch (Exception e) {}

									uploadListener.onFileUploaded(info, count, imgInfoList.size());
								}
								uploadAllImages();
							}else{
								startUploadFile(info);
							}	
						}
					});
					break;
				}						
			}					
		} else {
			uploadListener.onFileAllUploaded(imgInfoList);
		}
	}
	
	private int getUploadedCount(){
		int count = 0;
		for(ImgUploadInfo info:imgInfoList) {
			if(info.isUploaded()){
				count++;
			}
		}
		return count;
	}

	private void startUploadFile(final ImgUploadInfo info) {
		byte[] bytes = info.getBytes();
		
		AccountApi.getInstance().uploadFileBytes(bytes, new OnUploadTaskHandler(){
			@Override
			public void onTaskCompleted(final String result) {		
				FileUploadRet ret = new FileUploadRet(result);		
				// The item is marked uploaded with the path parsed from the server reply before
				// the next scan, which then moves on to the following image.
				info.setUploaded(true);
				info.setUploadedPath(ret.getPath());
				if(uploadListener != null){
					int count = getUploadedCount();
					if(count == 0){
						count = 1;
					}
					uploadListener.onFileUploaded(info, count, imgInfoList.size());
				}		
				uploadAllImages();
			}

			@Override
			public void onUploadError() {
				// A failed upload stops the batch and is reported as an error; the image stays
				// not uploaded.
				if(uploadListener != null){
					uploadListener.uploadError(UploadFailed);
				}
			}

			@Override
			public void onUploadeBytes(int index, int total) {
			}
		});	
	}
}
