/*
 * Shows a reply composer for a circle post: the text typed by the user plus a grid of images
 * passed in the intent's "img" extra. On publish, any images are uploaded with ImageUploader while
 * a progress dialog shows the count of files done. The reply text and uploaded image list are then
 * sent with circleReply for the intent's "id" extra. Uploader callbacks are routed through
 * Handlers created with the activity, so dialog updates happen on that thread. Every server
 * response ends with a toast and finishing the activity.
 */
package com.zalvarex.photo.discover.circle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.img.imagepicker.ImageUploadListener;
import com.zalvarex.photo.img.imagepicker.ImageUploader;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class CircleItemReplyActivity extends AppBaseActivity implements
        View.OnClickListener {

    private GridView mGirdView;
    EditText textEdit = null;
    ArrayList<String> imgs = new ArrayList<String>();

    TextView circleSelectText = null;
    ImageView circleImageView = null;
    View select_topic_circle = null;
    UProgressDialog loadingDlg = null;
    final Handler cwjHandler = new Handler();
    final Runnable mUpdateResults = new Runnable() {
        @Override
        public void run() {
            updateUploadProgress();
        }
    };
    /**
     * Forwards uploader events to the activity's methods. The per-file count is stored in fields
     * and passed to the dialog through myHandler.
     */
    ImageUploadListener imgUploadListener = new ImageUploadListener() {
        @Override
        public void onUploadImg(String imgsrc, int uploadedLen, int totalLen) {
            doUploadImg(imgsrc, uploadedLen, totalLen);
        }

        @Override
        public void onUploadCompleted(int status, ArrayList<String> uploadedImg) {
            doUploadCompleted(status, uploadedImg);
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
            // The index and total are written to fields before the message is sent, because the
            // handler reads them from there rather than from the message.
            CircleItemReplyActivity.this.uploadIdx = uploadIdx;
            CircleItemReplyActivity.this.totalLen = totalLen;
            myHandler.sendEmptyMessage(Msg_Type_File_Uploaded);
        }
    };
    int uploadIdx = 0;
    int totalLen = 0;
    final int Msg_Type_File_Uploaded = 100;
    /**
     * Turns each file-uploaded message into dialog text of the form "uploading:done/total". For
     * example, the second of three files gives ":2/3".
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left button closes the keyboard before finishing, and the right "finish" button
            // publishes.
            case R.id.btn_left:
                hideSoftKeyboard();
                finish();
                break;
            case R.id.text_right:
                this.publish_click();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.circle_reply_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and the image list are set up here, also when restoring from saved state.
            textEdit = (EditText) findViewById(R.id.text_edit);

            mGirdView = (GridView) findViewById(R.id.id_gridView);
            // Falls back to an empty list when no images were passed, so publish_click can always
            // take the list's size.
            imgs = this.getIntent().getStringArrayListExtra("img");
            if (imgs == null) {
                imgs = new ArrayList<String>();
            }
            initGrid();
            this.hideSoftKeyboard();
            this.getTopBarView().setTopBarToStatus(1,
                    R.drawable.topbar_back_bt, R.drawable.btn_style_green,
                    null, getString(R.string.finish), getString(R.string.reply), null, this);
            String circleid = this.getIntent().getStringExtra("id");
            this.circleSelectText = (TextView) findViewById(R.id.select_topic_circle_text);
            this.circleImageView = (ImageView) findViewById(R.id.select_topic_circle_img);
            this.select_topic_circle = findViewById(R.id.select_topic_circle);
            // The circle selector views are found but hidden, since a reply always targets the
            // post given by "id".
            this.select_topic_circle.setVisibility(View.GONE);
    }

    /**
     * With no images, the upload and progress dialog are skipped and the reply is sent straight
     * away as a success. Otherwise the dialog starts at ":0/n" and the uploader reports back
     * through imgUploadListener.
     */
    private void publish_click() {
        int size = imgs.size();
        if (size == 0) {
            doUploadCompleted(0, imgs);
        } else {
            loadingDlg = new UProgressDialog(this, getString(R.string.image_uploading) + ":0/" + size);
            loadingDlg.show();
            ImageUploader uploader = new ImageUploader(this.imgs);
            uploader.setUploadListener(imgUploadListener);
            uploader.startUpload();
        }
    }

    protected void doUploadCompleted(int status, ArrayList<String> uploadedImgs) {
        // Only status 0 sends the reply; any other status closes the dialog and shows an error.
        if (status == 0) {
            String text = this.textEdit.getText().toString();
            if (text != null && text.length() < 5) {

            }
            // The uploaded image paths are joined into one string for the request, and the target
            // post comes from the intent's "id" extra.
            String imgsText = StringUtils.toArrayStr(uploadedImgs);
            String id = this.getIntent().getStringExtra("id");
            AccountApi.getInstance().circleReply(id, text, imgsText, new OnTaskCompleted(){

                @Override
                public void onTaskCompleted(String result) {
                    onPublishFinish(result);
                    
                }});
        } else {
            onUploadFailed();
        }
    }

    /**
     * Posted to myHandler so the dialog is dismissed on that handler's thread. The failure toast
     * appears only while the dialog is still showing.
     */
    private void onUploadFailed() {
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingDlg != null && loadingDlg.isShowing()) {
                    loadingDlg.dismiss();
                    ToastUtil.showMessageLong("上传失败");
                }
            }
        });
    }

    private int uploadedBytes = 0;
    private int totalBytes = 0;

    protected void updateUploadProgress() {
        int percent = (int) ((float) uploadedBytes / totalBytes * 100.0);
    }

    /**
     * Stores the latest byte counts and then posts mUpdateResults on cwjHandler, which runs on the
     * handler's thread.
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
     * Selections are cleared before the adapter is attached, so the grid opens with no images
     * selected.
     */
    private void initGrid() {
        ImageGridAdapter adapter = new ImageGridAdapter(
                getApplicationContext(), imgs, R.layout.grid_img_item, "/");
        adapter.clearSelections();
        mGirdView.setAdapter(adapter);
    }

    /**
     * The dialog may be null when there were no images to upload. A response that cannot be
     * parsed, a success status and a server error message each show a toast and then close the
     * activity.
     */
    private void onPublishFinish(String result) {
        if (loadingDlg != null && loadingDlg.isShowing()) {
            loadingDlg.dismiss();
        }
        JSONCallRet jret = JSONResult.parseRet(result);
        if(jret == null) {
            ToastUtil.showMessageLong("网络错误,上传失败");
            this.finish();
            return;
        }
        if (jret.status == StatusCode.Api_OK) {
            ToastUtil.showMessageLong("上传成功");
            this.finish();
            return;
        }
        ToastUtil.showMessageLong(jret.message);
        this.finish();
    }

}
