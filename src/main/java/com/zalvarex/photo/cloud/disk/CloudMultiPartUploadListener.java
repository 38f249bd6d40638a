/*
 * Callbacks for one upload, keyed by its objectName: progress as bytes sent out of the total, then
 * either completion or failure with a message.
 */
package com.zalvarex.photo.cloud.disk;

public interface CloudMultiPartUploadListener {
    void uploadComplete(String objectName);
    void uploadFail(String objectName,String info);
    void updateProgress(String objectName,long currentSize, long totalSize);
}
