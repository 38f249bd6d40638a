/*
 * Collects a web page as a news item. The intent's url, title, id and up to three images from the
 * imgs list fill the preview. The user edits tags, which start from the tags saved last time. The
 * top bar's right button saves the current tags back to PreferenceUtils and sends everything with
 * UserShareApi.shareWebImgNews, as public and with no album. isFinishClick and the progress dialog
 * mark a single request in flight, and onShareCompleted clears both before deciding whether to
 * close.
 */
package com.zalvarex.photo.browser.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.UserShareApi;
import com.zalvarex.photo.config.RequestCode;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.discover.news.tags.NewsTagsActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.ui.view.TagsView;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class WebShareImageNewsActivity extends AppBaseActivity implements View.OnClickListener {

    String title = "";
    String url = "";
    /**
     * Replaced in onCreate by the imgs extra, which is null when the extra is missing. The image
     * setup checks for that. The whole list is sent, not just the three images shown.
     */
    ArrayList<String> imgList = new ArrayList<>();

    ImageView image0View = null;
    ImageView image1View = null;
    ImageView image2View = null;
    TextView titleTextView = null;
    TextView urlTextView = null;
    Button createAlbumBtn = null;

    TagsView tagsView = null;
    /**
     * Taken from the id extra and sent as the first argument of shareWebImgNews.
     */
    private String docId = "";
    UProgressDialog mPostingdialog = null;
    /**
     * Set on the first share press and cleared in onShareCompleted, so presses during a pending
     * request are ignored.
     */
    boolean isFinishClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        imgList = getIntent().getStringArrayListExtra("imgs");

        image0View = (ImageView) findViewById(R.id.img_0);
        image1View = (ImageView) findViewById(R.id.img_1);
        image2View = (ImageView) findViewById(R.id.img_2);

        titleTextView = (TextView) findViewById(R.id.titleTextView);
        urlTextView = (TextView) findViewById(R.id.urlTextView);

        createAlbumBtn = (Button) findViewById(R.id.create_album_btn);

        // Each slot shows only when the list is long enough to fill it. With two images, img_0 and
        // img_1 show the first two and img_2 is hidden. A null or empty list hides all three.
        if (imgList != null && imgList.size() >= 3) {
            GlideUtil.displayImage(imgList.get(2), image2View);
            image2View.setVisibility(View.VISIBLE);
        }
        else {
            image2View.setVisibility(View.GONE);
        }

        if (imgList != null && imgList.size() >= 2) {
            GlideUtil.displayImage(imgList.get(1), image1View);
            image1View.setVisibility(View.VISIBLE);
        }
        else {
            image1View.setVisibility(View.GONE);
        }

        if (imgList != null && imgList.size() >= 1) {
            GlideUtil.displayImage(imgList.get(0), image0View);
            image0View.setVisibility(View.VISIBLE);
        }
        else {
            image0View.setVisibility(View.GONE);
        }

        titleTextView.setText(title);
        urlTextView.setText(url);

        // This button, create_album_btn, opens the news tag picker here.
        createAlbumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTagsClicked(v);
            }
        });

        tagsView = (TagsView) findViewById(R.id.tags_list);
        // Prefills the tags saved by the last share, so the user starts from the previous choice.
        ArrayList<String> pictags = PreferenceUtils.getNewsTags();
        if (pictags != null && pictags.size() > 0) {
            for (String s : pictags) {
                tagsView.addTagText(s);
            }
        }

        docId = getIntent().getStringExtra("id");

        PreferenceUtils.getCollectType();

        registerReceiver(new String[]{"com.zalvarex.Intent_Action_Pic_Album_Create"});

        getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, R.drawable.btn_style_green,
                null, getString(R.string.finish), getString(R.string.share_news), null, this);
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.zalvarex.Intent_Action_Pic_Album_Create".equals(action)) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        System.gc();
    }

    protected void addTagsClicked(View v) {
        Intent intent = new Intent(this, NewsTagsActivity.class);
        startActivityForResult(intent, RequestCode.Tag_Add_RET);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case RequestCode.Tag_Add_RET:
                // Tags from the picker are appended to those already shown, including the
                // prefilled ones.
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> tags = data.getStringArrayListExtra("tags");
                    if (tags != null) {
                        for (String s : tags) {
                            tagsView.addTagText(s);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    protected void back_click(View v) {
        finish();
    }

    private void shareFinish() {
        if (!isFinishClick) {
            isFinishClick = true;
        } else {
            return;
        }

        // News is always sent as public with an empty album id. The public type is also saved as
        // the collect type that getCollectType returns.
        int pub = PreferenceUtils.CollectPublic;
        PreferenceUtils.setCollectType(pub);

        String albumId = "";

        mPostingdialog = new UProgressDialog(this, R.string.news_collecting);
        mPostingdialog.show();

        ArrayList<String> tags = tagsView.getTags();
        // Saved before the request, so the next opening prefills these tags even if the share
        // fails.
        PreferenceUtils.setNewsTags(tags);

        UserShareApi.getInstance().shareWebImgNews(docId, url, title, imgList, pub, albumId, tags, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                onShareCompleted(result);
            }
        });
    }

    /**
     * The back key closes this screen at any time, even while a request is pending.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    private void dismissPostingDialog() {
        if (mPostingdialog != null && mPostingdialog.isShowing()) {
            mPostingdialog.dismiss();
            mPostingdialog = null;
        }
    }

    /**
     * The pending flag is cleared first, so an unparsed reply leaves the screen open and ready to
     * retry. A not-logged-in reply shows a toast and then closes, a success closes, and any other
     * status shows the server's message.
     */
    protected void onShareCompleted(String result) {
        dismissPostingDialog();
        isFinishClick = false;

        JSONCallRet jret = JSONResult.parseRet(result);
        if (jret != null && jret.status == StatusCode.Api_Not_Logined) {
            ToastUtil.showMessage("你必须登录以分享");
            finish();
        }
        else if (jret != null && jret.status == StatusCode.Api_OK) {
            finish();
        }
        else if (jret != null) {
            ToastUtil.showMessage(jret.message);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_share_news;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                hideSoftKeyboard();
                finish();
                break;

            case R.id.text_right:
                shareFinish();
                break;

            default:
                break;
        }
    }
}
