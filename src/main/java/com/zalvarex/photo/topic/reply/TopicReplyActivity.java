/*
 * Screen for replying to a topic: it shows the images passed in the intent in a grid and, when the
 * top bar's finish button is tapped, uploads them behind a progress dialog. When the upload
 * succeeds, it posts the reply text with the uploaded image list through TopicApi. Uploader
 * callbacks go through imgUploadListener, and the UI updates are handed to myHandler and
 * cwjHandler. The reply result always dismisses the dialog and finishes the activity, and a non-OK
 * status shows the server message first.
 */
package com.zalvarex.photo.topic.reply;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.TopicApi;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.img.imagepicker.ImageUploadListener;
import com.zalvarex.photo.img.imagepicker.ImageUploader;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class TopicReplyActivity extends AppBaseActivity implements View.OnClickListener {

    ImageView imgView = null;

    EditText textEdit = null;

    ArrayList<String> imgs = new ArrayList<String>();

    String topicId = "";

    UProgressDialog loadingDlg = null;

    /**
     * Counters written by onFileUploaded and read by myHandler when it builds the dialog text.
     */
    int uploadIdx = 0;

    int totalLen = 0;

    /**
     * Message code for myHandler, meaning one more file has finished uploading.
     */
    final int Msg_Type_File_Uploaded = 100;

    /**
     * Rebuilds the dialog text from the counters, for example the image_uploading string followed
     * by ":2/5" after two of five files. It uses loadingDlg, so publish_click must have created
     * the dialog first.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Msg_Type_File_Uploaded:
                    String txt = getString(R.string.image_uploading) + ":"
                            + uploadIdx + "/" + totalLen;
                    loadingDlg.setPressText(txt);
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Handler bound to the looper of the thread that constructs the activity, used to post work
     * from the upload callbacks.
     */
    final Handler cwjHandler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.share_publish;
    }

    private GridView gridView;

    /**
     * Top bar clicks arrive here because onCreate passes this activity to setTopBarToStatus:
     * btn_left hides the keyboard and closes the screen, and text_right starts publishing.
     */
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

    /**
     * Posted by doUploadBytes for each byte-progress callback, so the percentage is computed on
     * cwjHandler's thread.
     */
    final Runnable mUpdateResults = new Runnable() {
        public void run() {
            updateUploadProgress();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and intent extras are read on every creation, including recreation with saved
        // state.
        {
            imgView = (ImageView) findViewById(R.id.image_view);
            textEdit = (EditText) findViewById(R.id.text_edit);
            gridView = (GridView) findViewById(R.id.id_gridView);
            topicId = getIntent().getStringExtra("id");
            // If the "img" extra is absent, getStringArrayListExtra returns null and imgs holds
            // null.
            imgs = getIntent().getStringArrayListExtra("img");
            initGrid();

            hideSoftKeyboard();
            getTopBarView().setTopBarToStatus(
                    1,
                    R.drawable.topbar_back_bt,
                    R.drawable.btn_style_green,
                    null,
                    getString(R.string.finish),
                    getString(R.string.topic_reply),
                    null, this);

        }

    }

    /**
     * Shows a dialog that starts at ":0/size", then gives the whole image list to a new
     * ImageUploader. The reply itself is sent only from doUploadCompleted. Each tap creates a new
     * dialog and a new uploader.
     */
    public void publish_click() {

        int size = imgs.size();
        loadingDlg = new UProgressDialog(this, getString(R.string.image_uploading) + ":0/"
                + size);
        loadingDlg.show();

        ImageUploader uploader = new ImageUploader(imgs);
        uploader.setUploadListener(imgUploadListener);
        uploader.startUpload();
    }

    /**
     * Forwards each uploader callback to the matching do* method of the activity.
     */
    ImageUploadListener imgUploadListener = new ImageUploadListener() {

        @Override
        public void onUploadImg(String imgsrc, int uploadedLen, int totalLen) {
            doUploadImg(imgsrc, uploadedLen, totalLen);
        }

        @Override
        public void onUploadCompleted(int status, ArrayList<String> uploadedImgs) {
            doUploadCompleted(status, uploadedImgs);
        }

        @Override
        public void getSha1(String filepath, String sha1, String result) {
            doGetSha1(filepath, sha1, result);
        }

        @Override
        public void onUploadBytes(int uploadedBytes, int totalBytes) {
            doUploadBytes(uploadedBytes, totalBytes);
        }

        @Override
        public void onUploadError(String filepath) {
        }

        @Override
        public void onFileUploaded(int uploadIdx, int totalLen) {
            // The fields are qualified with TopicReplyActivity.this because the parameters shadow
            // them. The dialog text is then updated through a message rather than directly.
            TopicReplyActivity.this.uploadIdx = uploadIdx;
            TopicReplyActivity.this.totalLen = totalLen;
            TopicReplyActivity.this.myHandler.sendEmptyMessage(Msg_Type_File_Uploaded);
        }
    };

    protected void doUploadCompleted(int status, ArrayList<String> uploadedImgs) {
        // The reply is posted only for status 0. Any other status closes the dialog with a message.
        if (status == 0) {
            String text = textEdit.getText().toString();

            if (text != null && text.length() < 5) {
            }

            // StringUtils.toArrayStr joins the uploaded image references into one string, which is
            // sent with the reply text and topicId.
            String imgsText = StringUtils.toArrayStr(uploadedImgs);

            TopicApi.getInstance().topicReply(topicId, text, imgsText, new OnTaskCompleted() {
                @Override
                public void onTaskCompleted(String result) {
                    onPublishFinish(result);
                }

            });

        } else {
            // Dismissing the dialog and showing the toast are posted to cwjHandler, so they run on
            // its thread and not in the uploader's callback.
            cwjHandler.post(new Runnable() {
                public void run() {
                    if (loadingDlg != null) {
                        loadingDlg.dismiss();
                    }
                    ToastUtil.showMessageLong("网络错误,上传失败");
                }
            });
        }
    }

    /**
     * Byte progress as a percentage: 300 of 1200 bytes gives 0.25 and then 25. With both counts at
     * 0, the float division yields NaN and the int cast gives 0.
     */
    protected void updateUploadProgress() {
        float f = this.uploadedBytes / (float) this.totalBytes;
        int result = (int) (f * 100.0);
    }

    private int uploadedBytes = 0;

    private int totalBytes = 0;

    /**
     * Keeps only the latest byte counts; each call posts mUpdateResults once more.
     */
    protected void doUploadBytes(int uploadedBytes, int totalBytes) {
        this.uploadedBytes = uploadedBytes;
        this.totalBytes = totalBytes;
        cwjHandler.post(mUpdateResults);
    }

    protected void doGetSha1(String filepath, String sha1, String result) {

    }

    protected void doUploadImg(String imgsrc, int uploadedLen, int totalLen) {

    }

    /**
     * Fills the grid with the images that will be uploaded, clearing the adapter's selection state
     * before it is attached.
     */
    private void initGrid() {

        TopicReplyImageGridAdapter adapter = new TopicReplyImageGridAdapter(getApplicationContext(), imgs,
                R.layout.grid_img_item, "/");
        adapter.clearSelections();
        gridView.setAdapter(adapter);

    }

    /**
     * Every outcome ends the activity. A null parse result or Api_OK finishes silently, and any
     * other status shows jret.message before finishing.
     */
    private void onPublishFinish(String result) {
        loadingDlg.dismiss();
        JSONCallRet jret = JSONResult.parseRet(result);
        if (jret == null) {
            finish();
        } else if (jret.status == StatusCode.Api_OK) {
            finish();
        } else {
            ToastUtil.showMessage(jret.message);
            finish();
        }
    }

}
