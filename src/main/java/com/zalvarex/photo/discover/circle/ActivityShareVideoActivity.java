/*
 * Shares a video post. The launching intent supplies the title, link, initial cover, circle id,
 * city and video URL. The user can edit the name, replace the cover, add tags and pick a video
 * channel. On "finish", publish_click uploads the cover through ImageUploader and shows
 * loadingDlg. The listener then passes the result to doUploadCompleted, which calls
 * AccountApi.videoPost. onPublishFinish closes the dialog and the screen. Picker screens report
 * back through onActivityResult, keyed by request code. Uploader callbacks reach the UI through
 * cwjHandler and myHandler.
 */
package com.zalvarex.photo.discover.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.config.RequestCode;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.discover.pic.tags.PicTagsActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.ImageUploadListener;
import com.zalvarex.photo.img.imagepicker.ImageUploader;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.ui.view.TagsView;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.TextUtil;
import com.zalvarex.photo.utils.ToastUtil;
import com.zalvarex.photo.video.VideoPlayerActivity;
import com.zalvarex.photo.video.channels.select.VideoChannelSelectActivity;

import java.util.ArrayList;

/**
 * 1.选取封面图片 2.记录当前视频
 * 
 */
public class ActivityShareVideoActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Stays empty in this class and is passed unchanged as the parent id of the post.
     */
    String parentId = "";
    /**
     * Set once from the intent's "title" extra and used to pre-fill nameEdit. Later edits change
     * only the text field, not this value.
     */
    String title = "";
    /**
     * Cover images handed to ImageUploader. onCreate and setVideoCover each clear it before
     * adding, so it holds at most one path or URL.
     */
    ArrayList<String> imgs = new ArrayList<String>();
    EditText nameEdit = null;
    Button addImageBtn = null;
    ImageButton videoPlayButton = null;
    TextView linkView = null;
    TagsView tagsView = null;
    String pageUrl = null;
    /**
     * Taken from the intent and forwarded to videoPost unchanged.
     */
    String circleId = "";
    /**
     * Empty until a channel is picked. onTopicCircleSelected overwrites it with whatever id the
     * picker returns.
     */
    String videoChannelId = "";
    TextView circleSelectText = null;
    ImageView circleImageView = null;
    /**
     * City from the intent. It is posted only while cityCheckbox is checked.
     */
    String city = "";
    CheckBox cityCheckbox = null;

    /**
     * Receives the top bar buttons, because setTopBarToStatus is given this activity as its
     * listener. Back hides the keyboard before closing. The right-hand text button publishes.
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

    @Override
    protected int getLayoutId() {
        return R.layout.video_share_activities;
    }

    private ImageView imgView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        {
            nameEdit = (EditText) findViewById(R.id.name_edit);
            imgView = (ImageView) findViewById(R.id.img_view);
            addImageBtn = (Button) findViewById(R.id.add_img_btn);
            linkView = (TextView) findViewById(R.id.link_view);
            addImageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCoverImage(v);
                }
            });

            circleSelectText = (TextView) findViewById(R.id.select_topic_circle_text);
            circleImageView = (ImageView) findViewById(R.id.select_topic_circle_img);

            tagsView = (TagsView) findViewById(R.id.tags_list);
            View btn = findViewById(R.id.add_tags_btn);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addTagsClicked(v);
                }
            });

            String url = this.getIntent().getStringExtra("url");
            linkView.setText(url);

            // Initial cover, either an http URL or a local file path.
            String img = this.getIntent().getStringExtra("img");

            circleId = this.getIntent().getStringExtra("circleId");

            title = this.getIntent().getStringExtra("title");
            nameEdit.setText(title);

            imgs.clear();
            imgs.add(img);

            if (img.indexOf("http") != 0) {
                img = "file://" + img;
            }

            GlideUtil.displayImage(img, imgView);
            imgView.setVisibility(View.VISIBLE);

            videoPlayButton = (ImageButton) findViewById(R.id.video_play);
            videoPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVideoPlayClick(v);
                }
            });

            hideSoftKeyboard();
            // Passing this as the listener routes the back and finish buttons to onClick above.
            getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, R.drawable.btn_style_green, null, getString(R.string.finish), getString(R.string.share_video), null,
                    this);

            View select_channel_btn = findViewById(R.id.select_topic_circle);
            select_channel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectVideoChannel(v);
                }
            });

            cityCheckbox = (CheckBox) findViewById(R.id.city_checkbox);

            // An empty city hides and unchecks the box, so doUploadCompleted posts an empty city.
            // Otherwise the box is shown checked and labelled with the city.
            city = this.getIntent().getStringExtra("city");
            if (StringUtils.isEmpty(city)) {
                cityCheckbox.setVisibility(View.GONE);
                cityCheckbox.setChecked(false);
                cityCheckbox.setText(city);
            } else {
                cityCheckbox.setVisibility(View.VISIBLE);
                cityCheckbox.setChecked(true);
                cityCheckbox.setText(city);
            }
        }
    }

    private void selectVideoChannel(View v) {
        Intent intent = new Intent(this, VideoChannelSelectActivity.class);
        startActivityForResult(intent, RequestCode.Video_Channel_Select);
    }

    private void addTagsClicked(View v) {
        Intent intent = new Intent(this, PicTagsActivity.class);
        startActivityForResult(intent, RequestCode.Tag_Add_RET);
    }

    /**
     * Only the tag result checks for RESULT_OK. The cover and channel results rely on their
     * handlers' null check of data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 根据上面发送过去的请求吗来区别
        switch (requestCode) {
        case RequestCode.Tag_Add_RET:
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> tags = data.getStringArrayListExtra("tags");
                if (tags != null) {
                    // Each returned tag is appended to the tags already in tagsView. Earlier tags
                    // are not cleared.
                    for (final String s : tags) {
                        tagsView.addTagText(s);
                    }
                }
            }
            break;
        case RequestCode.Video_Cover_Set:
            setVideoCover(data);
            break;
        case RequestCode.Video_Channel_Select:
            onTopicCircleSelected(data);
            break;
        default:
            break;
        }
    }

    /**
     * A null result leaves the current choice alone. Otherwise videoChannelId takes the returned
     * id even if it is empty, but the label and icon change only for a non-empty id.
     */
    private void onTopicCircleSelected(Intent data) {
        if (data != null) {
            String img = data.getStringExtra("img");
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            videoChannelId = id;

            if (!StringUtils.isEmpty(videoChannelId)) {
                circleSelectText.setText(name);
                GlideUtil.displayImage(img, circleImageView);
            }
        }
    }

    private void onVideoPlayClick(View v) {
        // Read from the intent at click time. Nothing is started when it is empty.
        final String videoUrl = this.getIntent().getStringExtra("video");

        if (!StringUtils.isEmpty(videoUrl)) {
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("play", videoUrl);
            intent.putExtra("title", "");
            startActivity(intent);
        }
    }

    /**
     * Null data keeps the current cover. A result with an empty image clears imgs and hides the
     * preview, so a later publish stops at the "no cover" toast.
     */
    private void setVideoCover(Intent data) {
        if (data != null) {
            imgs.clear();
            String img = data.getStringExtra("img");
            if (TextUtil.isEmpty(img)) {
                imgView.setVisibility(View.GONE);
            } else {
                imgs.add(img);
                String url = img;
                if (url.indexOf("http") != 0) {
                    url = "file://" + url;
                }

                GlideUtil.displayImage(url, imgView);
                imgView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setCoverImage(View v) {
        // Single-image picker mode. Its result comes back to onActivityResult under
        // Video_Cover_Set.
        Intent i = new Intent(this, ImagePickerActivity.class);
        i.putExtra("type", PicUploadTypes.Type_Add_Single_Image);
        startActivityForResult(i, RequestCode.Video_Cover_Set);
    }

    /**
     * Refuses to publish without a cover. The progress dialog stays up until doUploadCompleted
     * fails or onPublishFinish runs, and both close it through dismissLoadingDlg.
     */
    private void publish_click() {
        int size = imgs.size();
        if (size == 0) {
            ToastUtil.showMessage("没有封面图片");
        } else {
            loadingDlg = new UProgressDialog(this, R.string.image_uploading);
            loadingDlg.show();

            ImageUploader uploader = new ImageUploader(imgs);
            uploader.setUploadListener(imgUploadListener);
            uploader.startUpload();
        }
    }

    /**
     * 上传进度
     */
    UProgressDialog loadingDlg = null;
    /**
     * Constructed with the activity, so it is tied to the main thread's looper. Uploader callbacks
     * post UI work through it.
     */
    final Handler cwjHandler = new Handler();
    final Runnable mUpdateResults = new Runnable() {
        public void run() {
            updateUploadProgress();
        }
    };

    /**
     * Bridges ImageUploader events into this activity. The error, sha1 and per-image callbacks
     * lead to empty bodies, so only completion, per-file and per-byte progress have effects.
     */
    ImageUploadListener imgUploadListener = new ImageUploadListener() {
        @Override
        public void onUploadCompleted(int status, ArrayList<String> uploadedImgs) {
            doUploadCompleted(status, uploadedImgs);
        }

        @Override
        public void onFileUploaded(int uploadIdx, int totalLen) {
            // The callback parameters shadow the fields of the same name, hence the qualified
            // this.
            ActivityShareVideoActivity.this.uploadIdx = uploadIdx;
            ActivityShareVideoActivity.this.totalLen = totalLen;

            // The dialog is touched from myHandler rather than directly in this callback.
            myHandler.sendEmptyMessage(Msg_Type_File_Uploaded);
        }

        @Override
        public void onUploadError(String filepath) {
        }

        @Override
        public void onUploadImg(String imgsrc, int uploadedLen, int totalLen) {
            doUploadImg(imgsrc, uploadedLen, totalLen);
        }

        @Override
        public void getSha1(String filepath, String sha1, String result) {
            doGetSha1(filepath, sha1, result);
        }

        @Override
        public void onUploadBytes(int uploadedBytes, int totalBytes) {
            doUploadBytes(uploadedBytes, totalBytes);
        }
    };

    int uploadIdx = 0;
    int totalLen = 0;
    final int Msg_Type_File_Uploaded = 100;
    /**
     * On each uploaded-file message, resets the dialog text to the fixed uploading string.
     * uploadIdx and totalLen are not part of that text.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case Msg_Type_File_Uploaded:
                String txt = ActivityShareVideoActivity.this.getString(R.string.image_uploading);
                loadingDlg.setPressText(txt);
                break;
            }
            super.handleMessage(msg);
        }
    };

    protected void doUploadCompleted(int status, ArrayList<String> uploadedImgs) {
        // Only status 0 goes on to post. Any other status closes the dialog with a message.
        if (status == 0) {
            String textInput = nameEdit.getText().toString();

            String thumb = "";
            if(uploadedImgs.size()>=1){
                thumb = uploadedImgs.get(0);
            }

            ArrayList<String> tags = tagsView.getTags();
            final String videoUrl = this.getIntent().getStringExtra("video");
            final String videoLink = this.getIntent().getStringExtra("url");
            // Joins the uploaded URLs into one string for the request.
            final String imgsText = StringUtils.toArrayStr(uploadedImgs);
            // title is the cloud file's name, kept from the intent; the edited name is sent as
            // textInput.
            final String postCity = cityCheckbox.isChecked() ? city : "";
            // Arguments in order: posted city, channel id, circle id, parent id, original title,
            // edited name, image list, video URL, tags.
            AccountApi.getInstance().videoPost(postCity, videoChannelId, circleId, parentId, title, textInput, imgsText, videoUrl, tags, new OnTaskCompleted() {
                @Override
                public void onTaskCompleted(String result) {
                    onPublishFinish(result);
                }
            });
        } else {
            // The failure toast is posted to cwjHandler so it runs on the main thread, even when
            // this callback comes from elsewhere.
            cwjHandler.post(new Runnable() {
                public void run() {
                    ToastUtil.showMessage("封面上传失败");
                }
            });
            dismissLoadingDlg();
        }
    }

    /**
     * Posted to the main thread and null-checked. The upload-failure path and onPublishFinish both
     * call it.
     */
    private void dismissLoadingDlg() {
        cwjHandler.post(new Runnable() {
            public void run() {
                if (loadingDlg != null) {
                    loadingDlg.dismiss();
                }
            }
        });
    }

    /**
     * Converts byte counts to a percent. For example, 512 of 2048 gives 0.25, which becomes 25.
     * With totalBytes 0, 0/0 is NaN and the int cast gives 0.
     */
    protected void updateUploadProgress() {
        float f = ((float) uploadedBytes / (float) totalBytes);
        int ratio = (int) (f * 100);
    }

    private int uploadedBytes = 0;
    private int totalBytes = 0;

    /**
     * Stores the latest counts, then queues mUpdateResults on the main thread to read them.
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
     * Always closes the dialog and the screen. An unparsable result closes it silently. A non-OK
     * status first shows the server's message.
     */
    private void onPublishFinish(String result) {
        JSONCallRet jret = JSONResult.parseRet(result);
        dismissLoadingDlg();
        if (jret == null) {
            finish();
        } else {
            if (jret.status == StatusCode.Api_OK) {
                finish();
            } else {
                ToastUtil.showMessage(jret.message);
                finish();
            }
        }
    }
}
