/*
 * Shares a web video. The screen shows the title, page link and cover image passed in the
 * launching intent, and lets the user replace the cover, add tags and play the video. Publishing
 * runs in two stages. First the cover held in imgs is uploaded by ImageUploader, whose listener
 * callbacks lead to doUploadCompleted. On success, the first uploaded URL is sent to
 * VideoApi.shareWebVideo together with the name, description, tags and the intent's "video" and
 * "url" extras. The progress dialog created in publish_click is shared by the upload callbacks and
 * onPublishFinish, and upload callbacks reach the UI through cwjHandler and myHandler.
 */
package com.zalvarex.photo.richtext.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.zalvarex.photo.video.VideoApi;
import com.zalvarex.photo.video.VideoPlayerActivity;

import java.util.ArrayList;

public class RichTextVideoShareActivity extends AppBaseActivity implements View.OnClickListener {
    private EditText descEdit = null;
    ArrayList<String> imgs = new ArrayList<String>();
    EditText nameEdit = null;
    Button addImageBtn = null;
    ImageButton videoPlayButton = null;
    TextView linkView = null;
    TagsView tagsView = null;
    String pageUrl = null;
    UProgressDialog loadingDlg = null;
    /**
     * Created as a field of the activity, so runnables posted to it run on the looper of the
     * thread that built the activity, normally the main thread.
     */
    final Handler cwjHandler = new Handler();
    final Runnable mUpdateResults = new Runnable() {
        public void run() {

            updateUploadProgress();
        }
    };

    /**
     * Routes ImageUploader callbacks to the activity's do* methods. onFileUploaded stores the
     * index and total in fields before signalling myHandler, so the handler can read them when it
     * runs.
     */
    ImageUploadListener imgUploadListener = new ImageUploadListener() {
        public void onUploadImg(String imgsrc, int uploadedLen, int totalLen) {
            doUploadImg(imgsrc, uploadedLen, totalLen);
        }
        public void onUploadCompleted(int status, ArrayList<String> uploadedImgs) {
            doUploadCompleted(status, uploadedImgs);
        }
        public void getSha1(String filepath, String sha1, String result) {
            doGetSha1(filepath, sha1, result);
        }
        public void onUploadBytes(int uploadedBytes, int totalBytes) {
            doUploadBytes(uploadedBytes, totalBytes);
        }
        public void onUploadError(String filepath) {

        }

        public void onFileUploaded(int uploadIdx, int totalLen) {
            RichTextVideoShareActivity.this.uploadIdx = uploadIdx;
            RichTextVideoShareActivity.this.totalLen  = totalLen;
            myHandler.sendEmptyMessage(Msg_Type_File_Uploaded);
        }
    };

    int uploadIdx = 0;
    int totalLen = 0;

    /**
     * Message code that myHandler checks in handleMessage.
     */
    final int Msg_Type_File_Uploaded = 100;

    Handler myHandler = new Handler() {

        // On a file-uploaded message, it resets the dialog text to the uploading string. It relies
        // on loadingDlg, which publish_click assigns before the upload starts.
        public void handleMessage(Message msg) {

            switch( msg.what ) {

                case Msg_Type_File_Uploaded:
                {
                    String txt =  getString(R.string.image_uploading);
                    loadingDlg.setPressText( txt );

                }
                break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Both top-bar targets arrive here because onCreate passes this to setTopBarToStatus. The left
     * button hides the keyboard and closes the screen, and the right text starts publishing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                hideSoftKeyboard();
                this.finish();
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
        return R.layout.richtext_video_share;
    }

    private ImageView imgView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views and listeners are wired on every creation, including restore from saved state.
        {

            nameEdit = (EditText) findViewById(R.id.name_edit);
            descEdit = (EditText) findViewById(R.id.desc_edit);
            imgView = (ImageView)findViewById(R.id.img_view);

            addImageBtn = (Button) findViewById(R.id.add_img_btn);
            linkView    = (TextView) findViewById(R.id.link_view);

            addImageBtn.setOnClickListener( new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    setCoverImage( v );

                }
            });

            tagsView = (TagsView)findViewById(R.id.tags_list);

            findViewById(R.id.add_tags_btn ).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    addTagsClicked( v );
                }
            });


            // The "img" extra is required, because indexOf is called on it directly. The "url" and
            // "title" extras only fill the link and name views.
            String url = getIntent().getStringExtra("url");
            linkView.setText( url );

            String img = getIntent().getStringExtra("img");
            String title = getIntent().getStringExtra("title");

            nameEdit.setText( title );

            imgs.clear();
            imgs.add( img );

            if( img.indexOf("http") != 0 ) {
                img = "file://" + img;
            }

            GlideUtil.displayImage( img, imgView );
            imgView.setVisibility(View.VISIBLE);

            videoPlayButton = (ImageButton) findViewById(R.id.video_play);

            videoPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onVideoPlayClick(v);
                }
            });

            hideSoftKeyboard();

            this.getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, R.drawable.btn_style_green,null, getString(R.string.finish), getString(R.string.share_video), null,this);

        }
    }

    private void addTagsClicked(View v ) {
        Intent intent = new Intent( this, PicTagsActivity.class );

        startActivityForResult( intent, RequestCode.Tag_Add_RET );

    }

    /**
     * Tag results append every returned tag to tagsView, but only on RESULT_OK. The cover result
     * is passed to setVideoCover whatever the resultCode, and that method ignores only a null
     * intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch( requestCode ) {
            case RequestCode.Tag_Add_RET:
                if(resultCode == RESULT_OK ) {

                    ArrayList<String> tags = data.getStringArrayListExtra( "tags");
                    if(tags != null ) {
                        for(String s : tags ) {
                            tagsView.addTagText( s );
                        }
                    }
                }
                break;
            case RequestCode.Video_Cover_Set:

                this.setVideoCover( data );
                break;
            default:

                break;
        }
    }

    /**
     * Plays the intent's "video" extra in VideoPlayerActivity with an empty title. Nothing happens
     * when the extra is empty.
     */
    private void onVideoPlayClick( View view ) {

        String videoUrl = this.getIntent().getStringExtra( "video" );
        if( !StringUtils.isEmpty(videoUrl) ) {
            Intent intent = new Intent( this, VideoPlayerActivity.class);
            intent.putExtra("play", videoUrl);
            intent.putExtra("title", "");

            startActivity(intent);
        }
    }

    /**
     * Clearing imgs first guarantees that a picked cover replaces the old one rather than adding a
     * second upload. An empty "img" result hides the preview and leaves imgs empty, which makes
     * publish_click refuse to publish.
     */
    private void setVideoCover( Intent data ) {
        if( data != null ) {

            imgs.clear();

            String img = data.getStringExtra("img");

            if( TextUtil.isEmpty( img ) ) {
                imgView.setVisibility( View.GONE );
            } else {
                imgs.add( img );

                if( img.indexOf("http") != 0 ) {
                    img = "file://" + img;
                }

                GlideUtil.displayImage( img, imgView );
                imgView.setVisibility( View.VISIBLE );
            }

        }
    }

    /**
     * Opens the picker in single-image mode. Its answer returns to onActivityResult under
     * Video_Cover_Set.
     */
    private void setCoverImage(View v) {

        Intent i = new Intent(this, ImagePickerActivity.class);
        i.putExtra("type", PicUploadTypes.Type_Add_Single_Image);
        startActivityForResult(i, RequestCode.Video_Cover_Set);
    }

    /**
     * The dialog is shown before the upload starts, so the later callbacks and onPublishFinish
     * always find a dialog to update or dismiss.
     */
    private void publish_click() {

        int size = imgs.size();

        if( size == 0 ) {

            ToastUtil.showMessage( "没有封面图片" );
            return;
        }

        loadingDlg = new UProgressDialog(this, R.string.image_uploading );
        loadingDlg.show();

        ImageUploader uploader = new ImageUploader(imgs);

        uploader.setUploadListener(imgUploadListener );

        uploader.startUpload();

    }

    /**
     * A status of 0 counts as success. The first uploaded URL becomes the shared image, or "" when
     * the list is empty. Any other status posts, through cwjHandler, a runnable that dismisses the
     * dialog and shows a network error toast.
     */
    protected void doUploadCompleted(int status, ArrayList<String> uploadedImgs) {

        if(status == 0) {

            String name = nameEdit.getText().toString();
            String desc = descEdit.getText().toString();
            String img  = "";
            if( uploadedImgs.size() >= 1 ) {
                img = uploadedImgs.get( 0 );
            }

            ArrayList<String> tags =  tagsView.getTags( );
            ToastUtil.showMessage("image upload completed");
            String videoUrl = getIntent().getStringExtra( "video" );
            String pageUrl  = getIntent().getStringExtra( "url" );

            VideoApi.getInstance().shareWebVideo(name, desc, img, tags, videoUrl, pageUrl, new OnTaskCompleted() {
                @Override
                public void onTaskCompleted(String result) {
                    onPublishFinish(result);
                }
            });
        } else {
            cwjHandler.post(new Runnable() {
                public void run() {
                    loadingDlg.dismiss();
                    ToastUtil.showMessage("网络错误,上传失败");
                }
            });
        }
    }

    /**
     * The screen closes in every case: when the reply does not parse, on Api_OK, and after showing
     * the server's message for any other status.
     */
    private void onPublishFinish(String result) {
        if( loadingDlg != null ) {
            loadingDlg.dismiss();
        }
        JSONCallRet jret = JSONResult.parseRet(result);

        if( jret == null ) {
            finish();
            return;
        } else {

            if(jret.status == StatusCode.Api_OK) {
                finish();
                return;
            }
            ToastUtil.showMessage(jret.message);

            finish();
            return;
        }
    }
    /**
     * These hold the latest counts written by doUploadBytes and read by updateUploadProgress.
     */
    private int uploadedBytes = 0;
    private int totalBytes    = 0;
    protected void updateUploadProgress() {
        // Float division turns counts into a percentage. For example, 512 of 2048 bytes gives 0.25
        // × 100 = 25. With totalBytes 0 it does not throw: 0/0 becomes NaN, which casts to 0.
        int progress = (int)(((float)uploadedBytes/totalBytes)*100);

    }

    /**
     * The counts are stored before the runnable is posted, so the progress calculation runs on
     * cwjHandler's thread using the newest values.
     */
    protected void doUploadBytes(int uploadedBytes, int totalBytes) {
        this.uploadedBytes = uploadedBytes;
        this.totalBytes    = totalBytes;
        cwjHandler.post(mUpdateResults);
    }

    protected void doGetSha1(String filepath, String sha1, String result) {

    }

    protected void doUploadImg(String imgsrc, int uploadedLen, int totalLen) {

    }
}
