/*
 * Lets the user name a new topic circle for an image shared from a web page. onCreate reads the
 * page's url, title and image from the launching intent and shows the image. The top bar's back
 * button closes the screen, and its finish button runs finishClick. finishClick rejects an empty
 * name, then sends the name with the image and url to TopicApi. onCreateFinish closes the screen
 * when the reply arrives.
 */
package com.zalvarex.photo.browser.share;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.TopicApi;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.ui.CCPFormInputView;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.ToastUtil;

public class WebShareImageTopicCircleCreateActivity extends AppBaseActivity implements View.OnClickListener {

    String title = "";
    String url = "";
    String img = "";
    ImageView imageView = null;

    CCPFormInputView textEdit = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_share_img_create_topic_circle;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btn_left:
                hideSoftKeyboard();
                finish();
                break;
            case R.id.text_right:
                finishClick();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs on every creation, including after the activity is recreated, so the views
        // are always bound.
        {
            // A missing extra leaves its field null rather than the empty default above, since
            // getStringExtra returns null for an absent key. img and url are later sent to the
            // server as read here.
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
            img = getIntent().getStringExtra("img");

            imageView = (ImageView)findViewById(R.id.webviewimg);

            textEdit = (CCPFormInputView)findViewById(R.id.text_edit);

            GlideUtil.displayImage(img, imageView);

            getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, R.drawable.btn_style_green,
                    null, getString(R.string.finish), getString(R.string.topic_circle_add), null, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc(); // try to release some memory.
    }

    private void finishClick() {
        hideSoftKeyboard();

        String name = textEdit.getText().toString();

        // An empty name shows a toast and returns before any request is made, so the screen stays
        // open for another try.
        if (name == null || name.equals("")) {
            ToastUtil.showMessage(getString(R.string.topic_circle_name_empty));
            return;
        }

        // The reply arrives later through the callback, so the screen stays open until
        // onCreateFinish runs.
        TopicApi.getInstance().addTopicCircleWebImg(name, img, url, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                onCreateFinish(result);
            }
        });
    }

    /**
     * Both branches close the screen. A failed or unparseable reply only adds a toast that ends
     * with the raw reply text.
     */
    protected void onCreateFinish(String result) {
        JSONCallRet ret = JSONResult.parseRet(result);
        if (ret != null && ret.status == StatusCode.Api_OK) {
            finish();
        } else {
            ToastUtil.showMessage("创建话题圈失败:" + result);
            finish();
        }
    }
}
