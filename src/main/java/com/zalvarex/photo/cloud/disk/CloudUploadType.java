/*
 * Integer codes 0 to 3 that name the kind of click, for callers to compare against.
 */
package com.zalvarex.photo.cloud.disk;

public class CloudUploadType {

    public static final int Click_Type_Normal = 0;
    public static final int Click_Type_Upload_Video = 1;
    public static final int Click_Type_Upload_Circle = 2;

    /**
     * 视频聊天中点击
     */
    public static final int Click_Type_Video_Chat_Send = 3;


}
