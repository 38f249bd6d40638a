/*
 * Collects a name, description, one cover image, coordinates and an optional city for a new circle
 * entry, uploads the cover, then creates the entry through TopicApi with the fixed tag 景区.
 * onCreate reads lat, lng and city from the launching Intent and wires the views, and the cover
 * button opens the image picker, whose result fills imgs. The top-bar right button runs
 * publish_click, which validates input, shows loadingDlg and starts an ImageUploader whose
 * listener routes back into doUploadBytes and doUploadCompleted. A zero upload status sends the
 * create request, and its reply dismisses loadingDlg and finishes the activity.
 */
package com.zalvarex.photo.topic.circle.create;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.TopicApi;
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

import java.util.ArrayList;

/**
 * 圈子-添加景点
 */
public class CircleAddSpotActivity  extends AppBaseActivity implements View.OnClickListener {


    private ImageView imgView;

    /**
     * Receives only the top-bar clicks, because the activity passes itself as the listener to
     * setTopBarToStatus; the left button hides the keyboard before closing and the right one
     * starts publishing.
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
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.topic_circle_add;
    }
    private EditText descEdit=null;
    /**
     * Holds the local path or URL of the chosen cover; onActivityResult keeps it at zero or one
     * entry, and publish_click refuses to upload while it is empty.
     */
    ArrayList<String> imgs =new ArrayList<>();
    EditText nameEdit =null;

    Button addImageBtn = null;
    TagsView tagsView = null;

    /**
     * Set only from the launching Intent's "lat" and "lng" extras, defaulting to 0, and sent
     * unchanged with the create request.
     */
    private double lat = 0;
    private double lng = 0;
    TextView latView = null;
    TextView lngView = null;

    CheckBox cityCheckbox = null;
    String cityName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and extras are set up on every creation, including recreation from saved state.
        {
            lat = getIntent().getDoubleExtra("lat", 0);
            lng = getIntent().getDoubleExtra("lng", 0);

            latView = findViewById(R.id.lat_text);
            // Only a positive value replaces the label text, so the 0 default or a negative
            // coordinate such as -33.8 leaves the layout's own text showing while still being
            // sent.
            if(lat>0)
                latView.setText("维度:"+String.valueOf(lat));

            lngView = findViewById(R.id.lng_text);
            if(lng>0)
                lngView.setText("经度:"+String.valueOf(lng));

            nameEdit = findViewById(R.id.name_edit);
            descEdit = findViewById(R.id.desc_edit);
            imgView = (ImageView)findViewById(R.id.img_view);
            addImageBtn = (Button)findViewById(R.id.add_img_btn);
            tagsView = (TagsView)findViewById(R.id.tags_list);

            getTopBarView().showLeftTextBtn(hasLeftTextBtn());

            // The tag picker is wired but its button is hidden, so this screen collects no tags;
            // doUploadCompleted builds its own fixed tag list instead.
            View addTagBtn = findViewById(R.id.add_tags_btn);
            addTagBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CircleAddSpotActivity.this.addTagsClicked(v);
                }
            });
            addTagBtn.setVisibility(View.GONE);

            addImageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CircleAddSpotActivity.this.setCoverImage(v);
                }
            });

            hideSoftKeyboard();

            getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, R.drawable.btn_style_green,
                    null, getString(R.string.finish), getString(R.string.circle_add_spot), null, this);

            cityCheckbox = (CheckBox)findViewById(R.id.city_checkbox);

            cityName = getIntent().getStringExtra("city");
            // A city that StringUtils.isEmpty reports as empty hides the checkbox and leaves it
            // unchecked, so the request carries an empty city; otherwise the box shows the name
            // and starts checked.
            if(StringUtils.isEmpty(cityName)) {
                cityCheckbox.setVisibility(View.GONE);
                cityCheckbox.setChecked(false);
                cityCheckbox.setText(cityName);
            }else{
                cityCheckbox.setVisibility(View.VISIBLE);
                cityCheckbox.setChecked(true);
                cityCheckbox.setText(cityName);

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RequestCode.Tag_Add_RET:
                if (resultCode == RESULT_OK) {
                    // Returned tags are appended in order after any already shown; this code does
                    // no de-duplication.
                    ArrayList<String> tags = data.getStringArrayListExtra("tags");
                    if (tags != null) {
                        for (String t : tags) {
                            tagsView.addTagText(t);
                        }
                    }
                }
                break;

            case RequestCode.Topic_Circle_Set_Cover: {
                // Keeps at most one cover image. The list is cleared only when the picker returns
                // data, so a cancelled pick keeps the current cover.
                if (data != null) {
                    imgs.clear();
                    String img = data.getStringExtra("img");
                    // An empty path leaves imgs empty and hides the preview; the break leaves the
                    // whole switch, not just this block.
                    if(TextUtil.isEmpty(img)){
                        imgView.setVisibility(View.GONE);
                        break;
                    }
                    imgs.add(img);
                    String url =img;
                    if (url.indexOf("http") != 0) {
                        url = "file://" + url;
                    }
                    GlideUtil.displayImage(url, imgView);
                    imgView.setVisibility(View.VISIBLE);
                }
            }
            break;

        }
    }

    private void addTagsClicked(View v) {
        Intent intent = new Intent(CircleAddSpotActivity.this, PicTagsActivity.class);
        startActivityForResult(intent, RequestCode.Tag_Add_RET);
    }


    /**
     * Asks the picker for single-image mode; the chosen path comes back to onActivityResult under
     * Topic_Circle_Set_Cover as the "img" extra.
     */
    private void setCoverImage(View v) {
        Intent i = new Intent(CircleAddSpotActivity.this, ImagePickerActivity.class);
        i.putExtra("type", PicUploadTypes.Type_Add_Single_Image);
        startActivityForResult(i, RequestCode.Topic_Circle_Set_Cover);
    }

    /**
     * Validation stops at the first failure, name before cover, and the description may be empty.
     * The dialog created here stays open until onCreateFinish or the failure branch of
     * doUploadCompleted dismisses it.
     */
    private void publish_click() {

        String name = nameEdit.getText().toString();
        if (StringUtils.isEmpty(name)) {
            ToastUtil.showMessage("没有名称");
            return;
        }
        int size = imgs.size();
        if (size == 0) {
            ToastUtil.showMessage("没有封面图片");
            return;
        } else {
            loadingDlg = new UProgressDialog(CircleAddSpotActivity.this, R.string.image_uploading);
            loadingDlg.show();

            ImageUploader uploader = new ImageUploader(imgs);
            uploader.setUploadListener(imgUploadListener);
            uploader.startUpload();
        }
    }

    UProgressDialog loadingDlg = null;

    /**
     * Built with no Looper argument while the activity is constructed, so posts run on the main
     * thread; byte progress and the upload-failure message reach the UI through it.
     */
    final Handler cwjHandler = new Handler();
    final Runnable mUpdateResults = new Runnable() {
        public void run() {
            updateUploadProgress();
        }
    };

    ImageUploadListener imgUploadListener = new ImageUploadListener() {
        @Override
        public void onUploadImg(String imgsrc, int uploadedLen, int totalLen) {
            doUploadImg(imgsrc, uploadedLen, totalLen);
        }

        @Override
        public void onUploadError(String filepath) {

        }

        @Override
        public void onUploadBytes(int uploadedBytes, int totalBytes) {
            doUploadBytes(uploadedBytes, totalBytes);
        }

        @Override
        public void onUploadCompleted(int status, ArrayList<String> uploadedImgs) {
            doUploadCompleted(status, uploadedImgs);
        }

        // Stores the index and total and hands off to myHandler, so the dialog is touched on the
        // thread that created myHandler rather than on the caller's.
        public void onFileUploaded(int index, int total) {
            uploadIdx = index;
            totalLen = total;
            myHandler.sendEmptyMessage(Msg_Type_File_Uploaded);
        }

        public void getSha1(String filepath, String sha1, String result) {
            doGetSha1(filepath, sha1, result);
        }
    };
    int uploadIdx = 0;
    int totalLen = 0;
    final int Msg_Type_File_Uploaded = 100;
    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Msg_Type_File_Uploaded: {
                    // Each file notice sets the dialog text back to the same uploading string.
                    String txt = getString(R.string.image_uploading);
                    loadingDlg.setPressText(txt);
                }
                break;
            }
            super.handleMessage(msg);

        }

    };

    protected void doUploadCompleted(int status, ArrayList<String> uploadedImgs) {
        // Only status 0 goes on to create the circle; any other status closes the dialog with a message.
        if (status == 0) {

            // 上传OK
            String name = nameEdit.getText().toString();
            String desc = descEdit.getText().toString();
            String img_url = "";
            // An empty uploadedImgs list sends the request with an empty image URL.
            if(uploadedImgs.size()>=1)
                img_url = uploadedImgs.get(0);

            ArrayList<String> tags = new ArrayList<>();
            tags.add("景区");
            boolean checked = cityCheckbox.isChecked();
            // The field itself is cleared, so a later publish from this activity also sends an
            // empty city even if the box is checked again.
            if(!checked)
                cityName = "";
            // The reply goes to onCreateFinish, which dismisses loadingDlg and finishes the
            // activity whatever status comes back.
            TopicApi.getInstance().addTopicCircle(cityName, name, desc, img_url,tags,lat,lng ,new OnTaskCompleted() {

                @Override
                public void onTaskCompleted(String result) {
                    onCreateFinish(result);
                }
            });
        } else {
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
     * Closes the dialog; onPublishFinish shows the server message of a non-OK status before
     * closing.
     */
    protected void onCreateFinish(String result) {
        loadingDlg.dismiss();
        onPublishFinish(result);
    }

    private int uploadedBytes = 0;
    private int totalBytes = 0;

    protected void updateUploadProgress() {
        // Percentage of bytes sent, e.g. 512 of 2048 gives 25; the float division means a zero
        // total does not throw.
        int progress = (int) ((float) uploadedBytes / totalBytes * 100);
    }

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
     * Every outcome finishes the activity: an unparseable reply closes silently, an OK status
     * closes directly, and any other status first toasts the server's message.
     */
    private void onPublishFinish(String result) {
        JSONCallRet jret = JSONResult.parseRet(result);
        if (jret == null) {
            finish();
            return;
        }
        if (jret.status == StatusCode.Api_OK) {
            finish();
        }else{
            ToastUtil.showMessage(jret.message);
            finish();
        }
    }
}
