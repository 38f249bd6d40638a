/*
 * Lets the user publish a topic made of the images passed in by the caller, plus the text typed on
 * this screen, into one circle. The circle id comes from the launching intent, or from
 * TopicCircleSelectActivity when none is given. Publishing uploads the images through
 * ImageUploader. The listener's callbacks update a progress dialog through handlers. When the
 * upload succeeds, TopicApi.topicAdd is called with the uploaded picture list, and its reply
 * closes the screen. The uploading flag stops a second publish from starting while one is running.
 */
package com.zalvarex.photo.topic.add;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.TopicApi;
import com.zalvarex.photo.config.RequestCode;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.img.imagepicker.ImageUploadListener;
import com.zalvarex.photo.img.imagepicker.ImageUploader;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.topic.circle.select.TopicCircleSelectActivity;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class TopicAddActivity extends AppBaseActivity implements
        View.OnClickListener {
    ImageView imgView = null;
    EditText textEdit = null;
    private GridView gridView;
    TextView circleSelectText = null;
    ImageView circleImageView = null;
    View select_topic_circle = null;

    /**
     * An empty circleId means no circle is chosen yet. publish_click refuses to start in that
     * state, and doUploadCompleted checks it again.
     */
    String circleId = "";
    /**
     * Replaced in onCreate by the "img" intent extra. publish_click calls size() on it, so callers
     * are expected to supply that extra.
     */
    ArrayList<String> imgs = new ArrayList<String>();

    UProgressDialog loadingDlg = null;
    /**
     * Set true only after startUpload returns. It is cleared on upload error, on a missing circle
     * after upload, and in onPublishFinish.
     */
    boolean uploading = false;

    /**
     * A Handler built without a Looper binds to the thread that constructs the activity. Runnables
     * posted from upload callbacks therefore run on that thread.
     */
    final Handler cwjHandler = new Handler();

    final Runnable mUpdateResults = new Runnable() {
        public void run() {
            updateUploadProgress();
        }
    };

    ImageUploadListener imgUploadListener = new ImageUploadListener() {
        @Override
        public void onUploadImg(String filepath, int s, int total) {
            doUploadImg(filepath, s, total);
        }

        @Override
        public void onUploadError(String filepath) {
        }

        @Override
        public void onUploadCompleted(int errCode, ArrayList<String> pics) {
            doUploadCompleted(errCode, pics);
        }

        @Override
        public void getSha1(String filepath, String sha1, String errCode) {
            doGetSha1(filepath, sha1, errCode);
        }

        @Override
        public void onUploadBytes(int uploadedLen, int totalLen) {
            doUploadBytes(uploadedLen, totalLen);
        }

        @Override
        public void onFileUploaded(int uploadIdx, int totalLen) {
            // The counts are stored in fields first and the message carries no data, so
            // handleMessage reads whatever values are current when it runs.
            TopicAddActivity.this.uploadIdx = uploadIdx;
            TopicAddActivity.this.totalLen = totalLen;
            myHandler.sendEmptyMessage(100);
        }
    };

    int uploadIdx = 0;
    int totalLen = 0;
    /**
     * Must equal the literal 100 sent in onFileUploaded, or the switch in myHandler never matches.
     */
    final int Msg_Type_File_Uploaded = 100;

    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Msg_Type_File_Uploaded:
                    // For example, with uploadIdx 2 and totalLen 5 the dialog text ends in ":2/5".
                    String txt = getString(R.string.image_uploading) + ":"
                            + uploadIdx + "/" + totalLen;
                    loadingDlg.setPressText(txt);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.topic_add;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                hideSoftKeyboard();
                finish();
                break;
            case R.id.text_right:
                publish_click();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and extras are read on every creation, including recreation from saved state.
        {
            imgView = (ImageView) findViewById(R.id.image_view);
            textEdit = (EditText) findViewById(R.id.text_edit);
            gridView = (GridView) findViewById(R.id.id_gridView);

            // Intent extras are read again on every creation, so a recreated activity takes its
            // circle and images from the launching intent.
            circleId = getIntent().getStringExtra("id");
            imgs = getIntent().getStringArrayListExtra("img");

            initGrid();

            hideSoftKeyboard();

            getTopBarView()
                    .setTopBarToStatus(
                            1,
                            R.drawable.topbar_back_bt,
                            R.drawable.btn_style_green,
                            null,
                            getString(R.string.finish),
                            getString(R.string.topic_add), null, this);

            circleSelectText = (TextView) findViewById(R.id.select_topic_circle_text);
            circleImageView = (ImageView) findViewById(R.id.select_topic_circle_img);
            select_topic_circle = findViewById(R.id.select_topic_circle);

            // The circle picker is offered only when the caller gave no circle id; a preset circle
            // cannot be changed here.
            if (StringUtils.isEmpty(circleId)) {
                select_topic_circle.setVisibility(View.VISIBLE);
                select_topic_circle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectTopicCircle();
                    }
                });
            } else {
                select_topic_circle.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RequestCode.Topic_Circle_Select:
                // Called whatever resultCode is; a cancelled picker normally returns null data,
                // which onTopicCircleSelected ignores.
                onTopicCircleSelected(data);
                break;
            default:
                break;
        }
    }

    private void onTopicCircleSelected(Intent data) {
        if (data != null) {
            String img = data.getStringExtra("img");
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");

            // The choice is also saved to user preferences under three keys.
            PreferenceUtils.setUserPrefStr("TopicCircleSelectedImage", img);
            PreferenceUtils.setUserPrefStr("TopicCircleSelectedId", id);
            PreferenceUtils.setUserPrefStr("TopicCircleSelectedName", name);
            // circleId is overwritten even when the returned id is empty, which puts the screen
            // back into the no-circle state.
            circleId = id;

            if (!StringUtils.isEmpty(circleId)) {
                circleSelectText.setText(name);
                GlideUtil.displayImage(img, circleImageView);
            }
        }
    }

    private void selectTopicCircle() {
        Intent intent = new Intent(this, TopicCircleSelectActivity.class);
        startActivityForResult(intent, RequestCode.Topic_Circle_Select);
    }

    protected void onPositionClick(View v) {
    }

    public void publish_click() {
        // Repeated taps while an upload runs are ignored.
        if (uploading) {
            return;
        }
        if (StringUtils.isEmpty(circleId)) {
            // With no circle chosen, a long toast is shown and nothing is uploaded.
            ToastUtil.showMessageLong("\u6ca1\u6709\u9009\u62e9\u8bdd\u9898\u5708");
            uploading = false;
            return;
        }
        int imgsSize = imgs.size();
        // The dialog starts at zero of the image count, for example ":0/3" for three images;
        // onFileUploaded messages then advance it.
        String title = getString(R.string.image_uploading) + ":0/" + imgsSize;
        loadingDlg = new UProgressDialog(this, title);
        loadingDlg.show();

        ImageUploader imgUpload = new ImageUploader(imgs);
        imgUpload.setUploadListener(imgUploadListener);
        imgUpload.startUpload();
        // The flag is set after startUpload, so the guard above relies on these calls all running
        // on the same thread.
        uploading = true;
    }

    /**
     * Receives the uploader's final result. A non-zero errCode aborts and releases the dialog.
     * Otherwise the uploaded picture list is turned into one string by StringUtils.toArrayStr and
     * sent with the text and circle to topicAdd.
     */
    protected void doUploadCompleted(int errCode, ArrayList<String> pics) {
        if (errCode != 0) {
            uploading = false;
            loadingDlg.dismiss();
            return;
        }
        String text = textEdit.getText().toString();
        if (text != null && text.length() < 5) {
            // 5个汉字
        }
        String simgs = StringUtils.toArrayStr(pics);
        if (StringUtils.isEmpty(circleId)) {
            ToastUtil.showMessageLong("\u6ca1\u6709\u9009\u62e9\u8bdd\u9898\u5708");
            uploading = false;
            loadingDlg.dismiss();
            return;
        }

        TopicApi.getInstance().topicAdd(circleId, text, simgs,
                new OnTaskCompleted() {
                    public void onTaskCompleted(String result) {
                        onPublishFinish(result);
                    }
                });
    }

    protected void updateUploadProgress() {
        int progress = (int) ((float) uploadedBytes / totalBytes * 100.0);
    }

    private int uploadedBytes = 0;
    private int totalBytes = 0;

    /**
     * Stores the byte counts, then posts mUpdateResults so the progress is read on the handler's
     * thread.
     */
    protected void doUploadBytes(int uploadedLen, int totalLen) {
        this.uploadedBytes = uploadedLen;
        this.totalBytes = totalLen;
        cwjHandler.post(mUpdateResults);
    }

    protected void doGetSha1(String filepath, String sha1, String errCode) {
    }

    protected void doUploadImg(String filepath, int s, int total) {
    }

    private void initGrid() {
        // The adapter shows the same imgs list that publish_click later uploads, with any
        // selections cleared.
        ImageGridAdapter adapter = new ImageGridAdapter(
                getApplicationContext(), imgs, R.layout.grid_img_item, "/");
        adapter.clearSelections();
        gridView.setAdapter(adapter);
    }

    /**
     * Every path ends the activity. Only a parsed reply whose status is not Api_OK shows its
     * message first, and an unparseable reply closes silently.
     */
    private void onPublishFinish(String result) {
        uploading = false;
        loadingDlg.dismiss();
        JSONCallRet out = JSONResult.parseRet(result);
        if (out == null) {
            finish();
            return;
        } else if (out != null && out.status == StatusCode.Api_OK) {
            finish();
        } else {
            ToastUtil.showMessage(out.message);
            finish();
        }
        return;
    }

    public void onBackClick(View v) {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
