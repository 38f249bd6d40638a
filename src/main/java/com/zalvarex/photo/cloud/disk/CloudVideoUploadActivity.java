/*
 * Lets the user set up a cloud upload for a local video whose path comes in the intent's "video"
 * extra: a name, description, tags and a cover image. onCreate fills the form, showing the video's
 * thumbnail and using the file name as the default name. The tag and cover pickers return through
 * onActivityResult. Publishing first uploads the cover images with ImageUploader behind a progress
 * dialog. When that upload completes with status 0, the video itself is handed to CloudUploadMgr,
 * stored under the user's id, and the screen closes.
 */
package com.zalvarex.photo.cloud.disk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.config.RequestCode;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.discover.pic.tags.PicTagsActivity;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.ImageUploadListener;
import com.zalvarex.photo.img.imagepicker.ImageUploader;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.ui.view.TagsView;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.PathUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.TextUtil;
import com.zalvarex.photo.utils.ToastUtil;
import com.zalvarex.photo.video.VideoPlayerActivity;
import com.zalvarex.photo.video.picker.VideoLocalFS;
import com.zalvarex.photo.video.picker.VideoThumbnailLoader;

import java.io.File;
import java.util.ArrayList;

public class CloudVideoUploadActivity extends AppBaseActivity implements View.OnClickListener {
    private EditText descEdit = null;
    private ImageView imgView;
    /**
     * Image paths to upload before the video. setVideoCover puts a picked cover here, and
     * publish_click then appends the generated thumbnail path.
     */
    ArrayList<String> imgs = new ArrayList<String>();
    EditText nameEdit = null;
    ImageButton videoPlayButton = null;
    TagsView tagsView = null;
    TextView uploadPathView = null;
    Button addImageBtn = null;
    UProgressDialog loadingDlg = null;

    /**
     * Bound to the looper of the thread that creates the activity, the main thread. Progress
     * refreshes posted here run on the UI thread.
     */
    final Handler cwjHandler = new Handler();
    final Runnable mUpdateResults = new Runnable() {
        public void run() {
            updateUploadProgress();
        }
    };
    /**
     * Forwards ImageUploader callbacks to this activity's do* methods. onFileUploaded goes through
     * myHandler instead, so that the dialog is touched only on the UI thread.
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
            // Index and count are saved in fields before the message is sent, because the message
            // carries no payload.
            CloudVideoUploadActivity.this.uploadIdx = uploadIdx;
            CloudVideoUploadActivity.this.totalLen = totalLen;
            myHandler.sendEmptyMessage(Msg_Type_File_Uploaded);
        }
    };
    int uploadIdx = 0;
    int totalLen = 0;
    final int Msg_Type_File_Uploaded = 100;

    /**
     * Writes straight to loadingDlg without null checks. This relies on publish_click having
     * created the dialog through getThumbUploadDialog before any upload callback can arrive.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Msg_Type_File_Uploaded:
                    String txt = getString(R.string.image_uploading);
                    loadingDlg.setPressText(txt);
                    break;
            }

            super.handleMessage(msg);
        }
    };

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                hideSoftKeyboard();
                finish();
                break;
            // The top bar set up in onCreate passes this activity as its listener, so its finish
            // button lands here and starts publishing.
            case R.id.text_right:
                publish_click();
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_cloud_upload;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs on every creation, including recreation from saved state.
        {
            nameEdit = (EditText) findViewById(R.id.name_edit);
            descEdit = (EditText) findViewById(R.id.desc_edit);
            imgView = (ImageView) findViewById(R.id.img_view);
            uploadPathView = (TextView) findViewById(R.id.upload_path_view);
            addImageBtn = (Button) findViewById(R.id.add_img_btn);
            tagsView = (TagsView) findViewById(R.id.tags_list);
            addImageBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setCoverImage(v);
                }
            });
            findViewById(R.id.add_tags_btn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    addTagsClicked(v);
                }
            });
            // The title is set before the TextWatcher is attached, so this setText does not update
            // the upload path label.
            String title = getIntent().getStringExtra("title");
            nameEdit.setText(title);
            imgs.clear();
            // Keeps the upload path label in step with the name as the user types.
            nameEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    onNameEditTextChanged(s.toString());
                }
            });
            String videoUrl = getIntent().getStringExtra("video");

            VideoThumbnailLoader.getInstance().showThumbByAsync(videoUrl, imgView);
            String name = PathUtil.getFileNameWithoutExt(videoUrl);
            // The file name without its extension replaces the title set above. For example,
            // ".../trip.mp4" gives "trip". The explicit call that follows sets the label from this
            // default name.
            nameEdit.setText(name);
            onNameEditTextChanged(name);

            imgView.setVisibility(View.VISIBLE);
            videoPlayButton = (ImageButton) findViewById(R.id.video_play);
            videoPlayButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onVideoPlayClick(v);
                }
            });
            hideSoftKeyboard();
            getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, R.drawable.btn_style_green, null, getString(R.string.finish), getString(R.string.video_cloud_upload), null, this);
        }
    }

    /**
     * Builds the label from the typed name and an extension taken from the video's MIME type. For
     * example, "trip" with video/mp4 gives "trip.mp4". The extension is looked up again on every
     * keystroke.
     */
    private void onNameEditTextChanged(String s) {
        String videoUrl = getIntent().getStringExtra("video");
        String contentType = VideoLocalFS.getContentType(videoUrl);
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
        uploadPathView.setText("上传到:" + s + "." + ext);
    }

    private void addTagsClicked(View v) {
        Intent intent = new Intent(this, PicTagsActivity.class);
        startActivityForResult(intent, RequestCode.Tag_Add_RET);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tag results are used only on RESULT_OK, and a missing "tags" list is ignored. Cover
        // results go to setVideoCover whatever the result code; a cancelled picker usually returns
        // null data, which shows a toast there.
        switch (requestCode) {
            case RequestCode.Tag_Add_RET:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> tags = data.getStringArrayListExtra("tags");
                    if (tags != null) {
                        for (String s : tags) {
                            tagsView.addTagText(s);
                        }
                    }

                }
                break;
            case RequestCode.Video_Cover_Set:
                setVideoCover(data);
                break;

        }

    }

    /**
     * Does nothing when the extra is empty. Otherwise the player gets the path in "play" with an
     * empty title.
     */
    private void onVideoPlayClick(View v) {
        String videoUrl = getIntent().getStringExtra("video");
        if (!StringUtils.isEmpty(videoUrl)) {
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("play", videoUrl);
            intent.putExtra("title", "");
            this.startActivity(intent);
        }
    }

    /**
     * A returned cover replaces any earlier one because imgs is cleared first. An empty "img"
     * hides the preview and leaves imgs empty, so only the thumbnail is uploaded later.
     */
    private void setVideoCover(Intent data) {
        if (data == null) {
            ToastUtil.showMessage("未设置封面");
        } else {
            imgs.clear();
            String img = data.getStringExtra("img");
            if (TextUtil.isEmpty(img)) {
                imgView.setVisibility(View.GONE);
            } else {
                imgs.add(img);
                // local paths need a file scheme for Glide
                if (img.indexOf("http") != 0) {
                    img = "file://" + img;
                }
                GlideUtil.displayImage(img, imgView);
                imgView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * The picker runs in single-image mode, and its result comes back under Video_Cover_Set.
     */
    private void setCoverImage(View v) {
        Intent i = new Intent(this, ImagePickerActivity.class);
        i.putExtra("type", PicUploadTypes.Type_Add_Single_Image);
        startActivityForResult(i, RequestCode.Video_Cover_Set);
    }

    /**
     * Checks that the name has at least two characters and that the video file exists. It then
     * adds the thumbnail path to imgs and starts the image upload behind the dialog.
     */
    private void publish_click() {
        String name = nameEdit.getText().toString();
        // "a" is rejected and "ab" passes.
        if (StringUtils.isEmpty(name) || name.length() <= 1) {
            ToastUtil.showMessage("名称必须大于1个字符");
            return;
        }

        String videoPath = getIntent().getStringExtra("video");
        String path = VideoThumbnailLoader.getInstance().getThumbPath(videoPath);
        File videoFile = new File(videoPath);
        if (videoFile == null || !videoFile.exists()) {
            ToastUtil.showMessage("文件不存在");
            return;
        }

        long bytes = videoFile.length();
        // After a picked cover, imgs is [cover, thumbnail]; with no cover it is just [thumbnail].
        // If the thumbnail path is empty, only the cover, if any, is uploaded.
        if (!StringUtils.isEmpty(path)) {
            imgs.add(path);
        }

        int imageSize = imgs.size();
        String contentType = VideoLocalFS.getContentType(videoPath);
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);


        // The dialog must exist before the upload starts, because myHandler writes to loadingDlg
        // without checking for null.
        getThumbUploadDialog().show();
        ImageUploader uploader = new ImageUploader(imgs);
        uploader.setUploadListener(imgUploadListener);
        uploader.startUpload();

    }

    /**
     * Created once on first use and reused. publish_click, doUploadCompleted and myHandler all
     * share this instance.
     */
    public UProgressDialog getThumbUploadDialog() {
        if (loadingDlg == null)
            loadingDlg = new UProgressDialog(this, R.string.video_uploading_start);
        return loadingDlg;
    }


    /**
     * Only status 0 hands the video to CloudUploadMgr; any other status closes the dialog with a
     * message. An empty uploadedImgs list passes an empty cover string.
     */
    protected void doUploadCompleted(int status, ArrayList<String> uploadedImgs) {

        if (status == 0) {
            String name = nameEdit.getText().toString();
            String desc = descEdit.getText().toString();

            String img = "";

            if (uploadedImgs.size() >= 1)
                img = uploadedImgs.get(0);
            ArrayList<String> tags = tagsView.getTags();
            getThumbUploadDialog().dismiss();
            String videoPath = getIntent().getStringExtra("video");
            String mime = VideoLocalFS.getContentType(videoPath);
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            // The object name is the typed name, plus a dot and the extension when one is known,
            // under a folder named by the user id. For example, "trip" with video/mp4 and user 42
            // gives "42/trip.mp4".
            String objectName = name;
            if (!StringUtils.isEmpty(ext))
                objectName += ("." + ext);

            objectName = PreferenceUtils.getUserId() + "/" + objectName;
            CloudUploadMgr.getInstance().startUpload("", objectName, videoPath, desc, img, mime);
            // The listener is added after startUpload is called. Its toasts report how the video
            // upload ends, even after this screen has finished.
            CloudUploadMgr.getInstance().addCloudMultiPartUploadListener(partUploadListener);
            ToastUtil.showMessageLong("开始上传视频");
            finish();
        } else {
            getThumbUploadDialog().dismiss();
            ToastUtil.showMessageLong("网络错误,上传失败");
        }
    }

    /**
     * Ignores progress. It toasts the file name with the failure text, or a success message with
     * the file name.
     */
    CloudMultiPartUploadListener partUploadListener = new CloudMultiPartUploadListener() {
        @Override
        public void updateProgress(String fileName, long current, long total) {
        }

        @Override
        public void uploadFail(String fileName, String desc) {
            ToastUtil.showMessage(fileName + ":" + desc);
        }

        @Override
        public void uploadComplete(String fileName) {
            ToastUtil.showMessage("上传成功:" + fileName);
        }
    };

    /**
     * Latest byte counts from the uploader. They are written by doUploadBytes and read on the UI
     * thread by updateUploadProgress.
     */
    private int uploadedBytes = 0;
    private int totalBytes = 0;

    protected void updateUploadProgress() {
        int percent = (int) (100 * ((float) uploadedBytes / totalBytes));
    }

    /**
     * Saves the counts in fields and posts mUpdateResults, so updateUploadProgress reads them on
     * the UI thread rather than on the calling thread.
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
     * Finishes the screen in every case. A failed parse closes it silently. A status other than
     * Api_OK first shows the server's message.
     */
    private void onPublishFinish(String result) {

        JSONCallRet jret = JSONResult.parseRet(result);
        if (jret == null) {
            finish();
            return;
        }
        if (jret.status == StatusCode.Api_OK) {
            finish();
            return;
        } else {
            ToastUtil.showMessage(jret.message);
            finish();
        }
    }
}
