/*
 * Callback that receives a download's total size once, then byte-count increments.
 */
package com.zalvarex.photo.filedown.inter;

public interface ProgressBarListener {

    public void getMax(int filesize);

    public void getDownload(int len);
}
