/*
 * Shows the details of one app-store entry and lets the user download or share it. The entry's id
 * and title come from the "id" and "title" intent extras. An AppDetailFragment fetches and draws
 * the details. The single menu entry shares the entry through UserShareApi and toasts the reply.
 * link_click passes the fragment's loaded item to the process-wide AppDownMgr and then opens the
 * download list.
 */
package com.zalvarex.photo.discover.appstore;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.UserShareApi;
import com.zalvarex.photo.config.ShareConfig;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class AppDetailActivity extends AppMenuActivity {

    /**
     * Replaced in onCreate by the "id" extra, which is null if the extra is absent. shareCircle
     * sends this value as the shared document id.
     */
    private String docId = "";
    private String docTitle = "";

    @Override
    public String getTitleString() {
        return getString(R.string.appstore);
    }

    @Override
    public ArrayList<String> getMenuList() {
        ArrayList<String> menus = new ArrayList<>();
        menus.add(getString(R.string.share_circle));
        return menus;
    }

    @Override
    protected void onMenuClick(int pos) {
        // Positions match the list built in getMenuList, so position 0 is the share entry. A new
        // menu entry needs a matching case here.
        switch (pos) {
            case 0:
                shareCircle();
                break;
            default:
        }
    }

    public void link_click(View v){
        // Does nothing until the fragment has received and applied its detail reply, because
        // getCurrentItem stays null until loadItem(AppDetailItem) runs with a non-null item.
        if(detailFragment != null){
            AppDetailItem item = detailFragment.getCurrentItem();
            if (item == null) {
                return;
            }
            startDownApk(item);
            ToastUtil.showMessage("开始下载应用");
        }
    }

    /**
     * AppDownMgr returns the existing item for an id it has already seen and does not restart it.
     * The download list is opened in both cases.
     */
    public void startDownApk(AppDetailItem item){
        AppDownMgr.getInst().download(
                item.getId(),
                item.getTitle(),
                item.getImg(),
                item.getDownLink());

        Intent intent = new Intent(this, AppDownListActivity.class);
        startActivity(intent);
    }

    /**
     * Hands the file to the system DownloadManager instead of AppDownMgr. The file is saved under
     * fileName in the public Downloads folder, and its notification stays visible after
     * completion.
     */
    public void downloadFile(Uri uri, String fileName) {
        DownloadManager.Request r = new DownloadManager.Request(uri);
        r.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                fileName);
        r.allowScanningByMediaScanner();
        r.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        dm.enqueue(r);
    }

    private void shareCircle(){
        // The share carries only the type and docId; the remaining fields are empty strings or
        // null. The reply text reaches onShareCompleted through the callback.
        int shareType = ShareConfig.ShareApp;
        UserShareApi.getInstance().addShare(shareType,
                docId, "", null, "", "", "", new OnTaskCompleted(){
                    @Override
                    public void onTaskCompleted(String result) {
                        onShareCompleted(result);
                    }
                });
    }

    protected void onShareCompleted(String result){
        // the reply's message (分享成功, or why not), not the reply text
        JSONCallRet ret = JSONResult.parseRet(result);
        // A reply that cannot be parsed gives a null ret, so the generic loading_fail string is
        // shown instead.
        ToastUtil.showMessage(ret == null ? getString(R.string.loading_fail) : ret.message);
    }

    /**
     * Assigned in onCreate, either newly created or found again in the container after recreation.
     */
    AppDetailFragment detailFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        docId = intent.getStringExtra("id");
        docTitle = intent.getStringExtra("title");

        // String concatenation turns a missing title extra into the text "null".
        this.setTitle("应用 " + docTitle);

        // On first creation the fragment is created and added. After recreation the
        // FragmentManager has already restored it, so it is looked up by container id to avoid
        // adding a second copy. The request is started in both branches because the fragment saves
        // no item of its own.
        if (savedInstanceState == null) {
            detailFragment = new AppDetailFragment();
            detailFragment.loadItem(docId);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, detailFragment)
                    .commit();
        } else {
            detailFragment = (AppDetailFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.container);
            detailFragment.loadItem(docId);
        }

        getTopBarView().setTitle(docTitle);
    }
}
