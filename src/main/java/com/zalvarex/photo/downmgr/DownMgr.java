/*
 * Hands one URL to the system download service, which fetches it without further work here. The
 * request is built, limited by network type and notification setting, shown in the system
 * downloads screen, then queued.
 */
package com.zalvarex.photo.downmgr;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.zalvarex.photo.MainApp;

public class DownMgr {

    void start(String fileUrl) {
        DownloadManager downloadManager = (DownloadManager) MainApp.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request down = new DownloadManager.Request(Uri.parse(fileUrl));
        down.setAllowedNetworkTypes(2);//设置允许使用的网络类型，这里是WIFI
        down.setNotificationVisibility(0);//设置通知栏是否显示下载通知（下载进度），VISIBILITY_VISIBLE:一直显示，下载完成后自动消失；VISIBILITY_VISIBLE_NOTIFY_COMPLETED：下载完成后才显示；VISIBILITY_HIDDEN:不显示，需要加上权限android.permission.DOWNLOAD_WITHOUT_NOTIFICATION
        down.setVisibleInDownloadsUi(true);//设置是否在系统下载管理界面中可见
        downloadManager.enqueue(down);//将请求加入到下载队列，返回一个下载ID
    }
}
