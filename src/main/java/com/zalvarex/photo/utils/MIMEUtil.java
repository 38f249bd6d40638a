package com.zalvarex.photo.utils;

public class MIMEUtil {

	public static String getExtFromMime(String mime){
		String sExt = "";
		return sExt;
	}
	
	//mime类型是否是视频
	public static boolean isVideo(String mime){
		if(mime == null)
			return false;
		// Case-sensitive substring match, so any type containing "video" anywhere counts; null
		// gives false.
		if(mime.indexOf("video") >= 0 ){
			return true;			
		}
		return false;
	}
	
	//mime类型是否是图片
	public static boolean isImage(String mime){
		if(mime == null)
			return false;
		if(mime.indexOf("image") >= 0 ){
			return true;			
		}
		return false;
	}
	
}
