/*
 * Callback for an APK update check that reports an error or that the installed version is already
 * the newest.
 */
package com.zalvarex.photo.update;

public interface ApkUpdateListener{
	public void onError();
	public void onAlreadyNewestVersion();
	
}
