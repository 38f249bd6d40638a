/*
 * Callback that receives the bitmap once an image download finishes.
 */
package com.zalvarex.photo.http;

import android.graphics.Bitmap;

public interface OnImageDownloadCompleted {
    public void onBitmapCompleted(Bitmap bitmap);
}
