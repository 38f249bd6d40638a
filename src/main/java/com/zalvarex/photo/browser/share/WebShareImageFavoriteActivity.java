/*
 * Lets the user save a web image as a favorite. The intent's url, title and img extras fill the
 * preview, the user types a note and adds tags through the tag picker, and the top bar's right
 * button sends everything with FavoriteApi.favoriteWebImage. A progress dialog covers the request,
 * and onShareCompleted dismisses it when the reply arrives and closes the screen on success. The
 * top bar's left button hides the keyboard and closes without saving, and the hardware back key
 * does nothing.
 */
package com.zalvarex.photo.browser.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.config.RequestCode;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.discover.pic.tags.PicTagsActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.my.favorite.FavoriteApi;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.ui.view.TagsView;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class WebShareImageFavoriteActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * These are read once in onCreate. A missing extra leaves null here, and that null is passed
     * on to the views and to the request unchanged.
     */
    String title = "";
    String text = "";
    String url = "";
    String img = "";
    ImageView imageView = null;
    TextView titleTextView = null;
    TextView urlTextView = null;
    EditText textEdit = null;
    TagsView tagsView = null;
    /**
     * Set by shareClick and cleared by dismissPostingDialog, so it is non-null only while a
     * request is pending.
     */
    UProgressDialog mPostingdialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        text = getIntent().getStringExtra("text");
        img = getIntent().getStringExtra("img");

        textEdit = (EditText) findViewById(R.id.text_edit);
        imageView = (ImageView) findViewById(R.id.webviewimg);
        tagsView = (TagsView) findViewById(R.id.tags_list);
        findViewById(R.id.add_tags_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTagsClicked(v);
            }
        });

        GlideUtil.displayImage(img, imageView);

        titleTextView = (TextView) findViewById(R.id.titleTextView);
        titleTextView.setText(title);

        urlTextView = (TextView) findViewById(R.id.urlTextView);
        urlTextView.setText(url);

        // Passing this as the listener routes top bar clicks to onClick, which handles btn_left
        // and text_right.
        getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, R.drawable.btn_style_green,
                null, getString(R.string.finish), getString(R.string.fav), null, this);
    }



    private void addTagsClicked(View v) {
        Intent intent = new Intent(this, PicTagsActivity.class);
        // The picked tags come back through onActivityResult under this same request code.
        startActivityForResult(intent, RequestCode.Tag_Add_RET);
    }

    /** The tags picked in the tag picker are appended to the tags view, whose tags the favorite sends. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCode.Tag_Add_RET && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> tags = data.getStringArrayListExtra("tags");
            if (tags != null) {
                for (String s : tags) {
                    tagsView.addTagText(s);
                }
            }
        }
    }

    /**
     * Dismisses the dialog only if it is still showing, then drops the reference. A second call
     * finds null and does nothing.
     */
    private void dismissPostingDialog() {
        if (mPostingdialog != null && mPostingdialog.isShowing()) {
            mPostingdialog.dismiss();
            mPostingdialog = null;
        }
    }

    /**
     * Empty override, so the back key neither closes the screen nor cancels a pending request.
     * Only the top bar's left button leaves.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Each press shows a new dialog and sends a new request. The note is read from the edit box
     * and the tags from tagsView at the moment of the press.
     */
    private void shareClick() {
        mPostingdialog = new UProgressDialog(this, R.string.link_sharing);
        mPostingdialog.show();

        String text = textEdit.getText().toString();
        FavoriteApi.favoriteWebImage(url, title, img, text, tagsView.getTags(), new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                onShareCompleted(result);
            }
        });
    }

    /**
     * The screen closes only on a success. Otherwise it stays open with the dialog gone, and the
     * server's message if the reply parses, so the user can press the button again.
     */
    protected void onShareCompleted(String result) {
        // The dialog is dismissed before parsing, so it goes away even when the reply cannot be
        // parsed and nothing else happens.
        dismissPostingDialog();

        JSONCallRet jret = JSONResult.parseRet(result);
        if (jret != null && jret.status == StatusCode.Api_OK) {
            finish();
        } else if (jret != null) {
            ToastUtil.showMessage(jret.message);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_share_img_favorite;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                hideSoftKeyboard();
                finish();
                break;

            case R.id.text_right:
                shareClick();
                break;
            default:
                break;
        }
    }
}
