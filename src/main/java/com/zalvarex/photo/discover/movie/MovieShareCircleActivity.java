/*
 * Posts a movie share with the user's own text. onCreate reads the id, text, img and title extras,
 * shows the image and title, and passes this activity as the top bar's click listener, so the
 * bar's taps reach onClick. The right-hand button runs shareClick, which shows a progress dialog
 * and sends the edited text through UserShareApi with the movie share type and the id extra.
 * onShareCompleted closes the dialog and finishes the screen only on success. The back key does
 * nothing, so the screen closes only through the top-bar back button or a successful post.
 */
package com.zalvarex.photo.discover.movie;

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
import com.zalvarex.photo.api.UserShareApi;
import com.zalvarex.photo.config.RequestCode;
import com.zalvarex.photo.config.ShareConfig;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.discover.pic.tags.PicTagsActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.ui.view.TagsView;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.ToastUtil;

public class MovieShareCircleActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * These are filled from the launching intent in onCreate. Each becomes null when its extra is
     * absent, since getStringExtra returns null for a missing key.
     */
    String title = "";
    String text = "";
    String docId = "";
    String img = "";
    ImageView imageView = null;
    TextView titleTextView = null;
    EditText textEdit = null;
    TagsView tagsView = null;
    /**
     * shareClick sets this and dismissPostingDialog clears it. shareClick checks it so that a
     * second post is refused while one is still showing its dialog.
     */
    UProgressDialog mPostingdialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This class never calls setContentView, so the findViewById calls below depend on the
        // layout from getLayoutId being in place once this call returns.
        super.onCreate(savedInstanceState);
        docId = getIntent().getStringExtra("id");
        text = getIntent().getStringExtra("text");

        textEdit = (EditText) findViewById(R.id.text_edit);
        tagsView = (TagsView)findViewById(R.id.tags_list);
        View addTagsView = findViewById(R.id.add_tags_btn);
        addTagsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTagsClicked(v);
            }
        });
        // The tag button gets its listener but is then set to GONE, so it takes no space and
        // cannot be tapped, and addTagsClicked is not reached from this screen.
        addTagsView.setVisibility(View.GONE);

        img = getIntent().getStringExtra("img");
        imageView = (ImageView) findViewById(R.id.img);
        GlideUtil.displayImage(img, imageView);

        title = getIntent().getStringExtra("title");
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        titleTextView.setText(title);

        // The last argument is this activity, so taps on btn_left and text_right arrive in onClick
        // below.
        getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, R.drawable.btn_style_green, null, getString(R.string.finish),
                getString(R.string.share_circle), null, this);
    }

    private void addTagsClicked(View v) {
        Intent intent = new Intent(this, PicTagsActivity.class);
        startActivityForResult(intent, RequestCode.Tag_Add_RET);
    }

    private void dismissPostingDialog() {
        if (mPostingdialog != null && mPostingdialog.isShowing()) {
            mPostingdialog.dismiss();
            mPostingdialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // don't invoke super.onBackPressed()
    }

    private void shareClick() {
        // The method returns while the previous post's dialog still shows, so repeated taps on
        // finish send only one request.
        if (mPostingdialog != null && mPostingdialog.isShowing()) {
            return;
        }
        mPostingdialog = new UProgressDialog(this, R.string.movie_sharing);
        mPostingdialog.show();

        // This local hides the text field, so the share carries what the user typed in the edit
        // box rather than the text extra.
        String text = textEdit.getText().toString();

        int shareType = ShareConfig.ShareMovie;
        UserShareApi.getInstance().addShare(shareType, docId, text, "", "", new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                onShareCompleted(result);
            }
        });
    }

    /**
     * The dialog closes before parsing, so it goes away even when the result does not parse. The
     * screen finishes only on a success. Any other status shows the server's message, and an
     * unparsable result none; both keep the screen open.
     */
    protected void onShareCompleted(String result) {
        dismissPostingDialog();
        JSONCallRet jret = JSONResult.parseRet(result);
        if (jret != null && jret.status == StatusCode.Api_OK) {
            ToastUtil.showMessage(getString(R.string.share_movie_to_cirlce_completed));
            finish();
        } else if (jret != null) {
            ToastUtil.showMessage(jret.message);
        }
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_share_circle;
    }
}
