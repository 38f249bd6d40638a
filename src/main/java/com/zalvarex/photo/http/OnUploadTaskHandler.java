/*
 * Upload callbacks for byte progress, the final string result, and failure.
 */
package com.zalvarex.photo.http;

public interface OnUploadTaskHandler {
    public void onUploadeBytes(int position, int count);

    public void onTaskCompleted(final String result);

    public void onUploadError();
}
