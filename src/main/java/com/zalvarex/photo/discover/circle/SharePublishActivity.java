/*
 * Lets the user write a post over a set of picked images and publish it to a circle, with an
 * optional city, coordinates, tags and topic circle. onCreate reads the images, parent, circle,
 * coordinates and city from the launching intent and fills the views. The top bar's finish button
 * leads to publish_click, which uploads the images through ImageUploader and sends its callbacks
 * to imgUploadListener. Progress reaches the dialog through myHandler and cwjHandler, and on
 * success doUploadCompleted sends the post through AccountApi.circlePublish, whose reply
 * onPublishFinish reports before closing. Tag, city, coordinate and topic circle pickers return
 * through onActivityResult and overwrite the fields that a later publish sends.
 */
package com.zalvarex.photo.discover.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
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
import com.zalvarex.photo.discover.samecity.city.CityChooseActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.img.imagepicker.ImageUploadListener;
import com.zalvarex.photo.img.imagepicker.ImageUploader;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.topic.circle.select.TopicCircleSelectActivity;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.ui.view.TagsView;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class SharePublishActivity extends AppBaseActivity implements OnClickListener {
    @Override
    public void onClick(View v) {
        // The two ids handled here are the top bar's buttons, which reach this method because
        // onCreate passes this to setTopBarToStatus; any other id does nothing.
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

    EditText textEdit = null;
    /**
     * Local paths of the images to post, replaced in onCreate by the intent's "img" list; the same
     * list feeds both the grid and the uploader.
     */
    ArrayList<String> imgs = new ArrayList<String>();

    TextView circleSelectText = null;
    ImageView circleImageView = null;
    View select_topic_circle = null;

    /**
     * If the launcher sets either parentId or circleId, the topic circle picker is hidden;
     * circleId is later overwritten when a topic circle is chosen, and both are sent with the
     * post.
     */
    String parentId = "";
    String circleId = "";
    TagsView tagsView = null;
    /**
     * Both coordinates at 0 mean no position; they are sent with the post as they stand.
     */
    private double lat = 0;
    private double lng = 0;
    CheckBox cityCheckbox = null;
    private GridView mGirdView;
    TextView latView = null;
    TextView lngView = null;
    /**
     * Sent with the post only while cityCheckbox is checked, because doUploadCompleted clears it
     * otherwise.
     */
    String city = "";

    /**
     * Created anew by each publish_click and dismissed either on upload failure or when the
     * publish reply arrives.
     */
    UProgressDialog loadingDlg = null;


    @Override
    protected int getLayoutId() {
        return R.layout.share_publish;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        imgs = getIntent().getStringArrayListExtra("img");
        parentId = getIntent().getStringExtra("parentId");

        circleId = getIntent().getStringExtra("circleId");
        // getDoubleExtra falls back to 0, so a missing coordinate reads the same as none.
        lat = getIntent().getDoubleExtra("lat", 0);
        lng = getIntent().getDoubleExtra("lng", 0);
        city = getIntent().getStringExtra("city");

        super.onCreate(savedInstanceState);
        cityCheckbox = (CheckBox) findViewById(R.id.city_checkbox);

        textEdit = (EditText) findViewById(R.id.text_edit);
        mGirdView = (GridView) findViewById(R.id.id_gridView);

        latView = (TextView) findViewById(R.id.lat_text);
        latView.setText("纬度:" + String.valueOf(lat));

        lngView = (TextView) findViewById(R.id.lng_text);
        lngView.setText("经度:" + String.valueOf(lng));
        // Both zero counts as no location: lat 0 and lng 0 hide both labels, while lat 0 and lng
        // 120.5 show them.
        if (lng == 0 && lat == 0) {
            latView.setVisibility(View.GONE);
            lngView.setVisibility(View.GONE);
        } else {
            latView.setVisibility(View.VISIBLE);
            lngView.setVisibility(View.VISIBLE);
        }

        // With no city the checkbox is hidden and unchecked, so the post carries no city unless
        // one is picked later; a city from the intent starts out checked.
        if (StringUtils.isEmpty(city)) {
            cityCheckbox.setVisibility(View.GONE);
            cityCheckbox.setChecked(false);
            cityCheckbox.setText(city);
        } else {
            cityCheckbox.setVisibility(View.VISIBLE);
            cityCheckbox.setChecked(true);
            cityCheckbox.setText(city);
        }
        initGrid();

        hideSoftKeyboard();
        // Sets up the top bar with a back icon, a finish label and the share-circle title, and
        // makes this activity its click listener, which sends clicks to onClick above.
        getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, R.drawable.btn_style_green, null, getString(R.string.finish), getString(R.string.share_circle), null, this);

        circleSelectText = (TextView) findViewById(R.id.select_topic_circle_text);
        circleImageView = (ImageView) findViewById(R.id.select_topic_circle_img);
        select_topic_circle = findViewById(R.id.select_topic_circle);
        // The topic circle picker is offered only when the post has neither a circle nor a parent;
        // otherwise the intent has already fixed where the post goes.
        if(StringUtils.isEmpty(circleId) && StringUtils.isEmpty(parentId)){
            select_topic_circle.setVisibility(View.VISIBLE);
            select_topic_circle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTopicCircle();
                }
            });
        }else{
            select_topic_circle.setVisibility(View.GONE);
        }

        tagsView = (TagsView) findViewById(R.id.tags_list);
        findViewById(R.id.add_tags_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addTagsClicked(v);
            }
        });
        findViewById(R.id.pos_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPosClicked(v);
            }
        });

        findViewById(R.id.choose_city_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCityBtn(v);
            }
        });
    }

    private void chooseCityBtn(View v) {
        Intent intent = new Intent(SharePublishActivity.this, CityChooseActivity.class);
        startActivityForResult(intent, RequestCode.Choose_City);
    }

    private void setPosClicked(View v) {
        Intent intent = new Intent(SharePublishActivity.this, LatLngAddActivity.class);
        startActivityForResult(intent, RequestCode.Request_LatLng_Add);
    }

    private void addTagsClicked(View v) {
        Intent intent = new Intent(SharePublishActivity.this, PicTagsActivity.class);
        startActivityForResult(intent, RequestCode.Tag_Add_RET);
    }

    /**
     * Opens a progress dialog at zero of the image count (3 images give the uploading label
     * followed by ":0/3") and then hands the list to a new ImageUploader that reports to
     * imgUploadListener.
     */
    private void publish_click() {
        int size = imgs.size();
        loadingDlg = new UProgressDialog(this, getString(R.string.image_uploading) + ":0/" + size);
        loadingDlg.show();
        final ImageUploader uploader = new ImageUploader(imgs);

        uploader.setUploadListener(imgUploadListener);
        uploader.startUpload();
    }

    /**
     * Status 0 is treated as success, and uplimgs then holds the uploaded references, which
     * StringUtils.toArrayStr joins into one picsrc value.
     */
    protected void doUploadCompleted(int status, ArrayList<String> uplimgs) {
        if (status == 0) {

            String digest = textEdit.getText().toString();
            if(digest!=null && digest.length()<5){
            }
            String picsrc = StringUtils.toArrayStr(uplimgs);
            boolean cityChecked = cityCheckbox.isChecked();
            // Unchecking the city box drops the city from this post by clearing the field, so a
            // later publish also sends none unless a city is picked again.
            if (!cityChecked) {
                //不显示就不上传
                city = "";
            }

            // The current tags are both stored in preferences and sent with the post.
            ArrayList<String> tags = tagsView.getTags();
            PreferenceUtils.setPicTags(tags);
            // The server reply goes to onPublishFinish, which dismisses the dialog and closes the
            // screen.
            AccountApi.getInstance().circlePublish(city, circleId, parentId, digest, picsrc, tags, lat, lng, new OnTaskCompleted() {

                @Override
                public void onTaskCompleted(String result) {
                    onPublishFinish(result);
                }
            });

        } else {
            // Failure is posted to cwjHandler so that the dialog and the toast are handled on the
            // thread that built the activity, whatever thread the uploader calls back on.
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
     * Set by onFileUploaded and read by myHandler to build the progress text.
     */
    int uploadIdx = 0;
    int totalLen = 0;

    protected void updateUploadProgress() {
        int percentage = (int) ((float) uploadedBytes / totalBytes * 100.0);
    }

    /**
     * Created during activity construction, so it is bound to that thread's looper, and runnables
     * posted to it run there.
     */
    final Handler cwjHandler = new Handler();
    final Runnable mUpdateResults = new Runnable() {
        public void run() {
            updateUploadProgress();
        }
    };

    final int Msg_Type_File_Uploaded = 100;

    /**
     * Turns a file-uploaded signal into dialog text: uploadIdx 2 and totalLen 5 give the uploading
     * label followed by ":2/5".
     */
    final Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case Msg_Type_File_Uploaded:

                    String msg2 = getString(R.string.image_uploading) +
                            ":" + uploadIdx + "/" + totalLen;
                    loadingDlg.setPressText(msg2);
                    break;


            }
            super.handleMessage(msg);
        }

    };

    /**
     * Forwards uploader callbacks to the activity's do* methods. onFileUploaded only stores the
     * counts in fields and signals myHandler, so the dialog is never updated from the callback
     * itself.
     */
    ImageUploadListener imgUploadListener = new ImageUploadListener() {

        @Override
        public void onUploadImg(String filepath, int index, int total) {
            doUploadImg(filepath, index, total);
        }

        @Override
        public void onUploadError(String filepath) {

        }

        @Override
        public void getSha1(String imgsitem, String imgcrc, String xreqid) {
            doGetSha1(imgsitem, imgcrc, xreqid);
        }

        @Override
        public void onUploadCompleted(int status, ArrayList<String> uploadedImgs) {
            doUploadCompleted(status, uploadedImgs);

        }

        @Override
        public void onUploadBytes(int index, int total) {
            doUploadBytes(index, total);

        }

        @Override
        public void onFileUploaded(int fileIdx, int filelen) {
            uploadIdx = fileIdx;
            totalLen = filelen;
            myHandler.sendEmptyMessage(Msg_Type_File_Uploaded);
        }
    };

    protected void doGetSha1(String imgSrc, String crc1, String xreqid) {

    }

    protected void doUploadImg(String filepath, int index, int total) {

    }

    private int uploadedBytes = 0;
    private int totalBytes = 0;

    /**
     * Stores the byte counts in fields and posts mUpdateResults to cwjHandler, so the progress
     * work runs on that handler's thread.
     */
    protected void doUploadBytes(int index, int total) {
        uploadedBytes = index;
        totalBytes = total;
        cwjHandler.post(mUpdateResults);
    }

    private void initGrid() {

        // Shows the picked images in the grid and clears any selections, so the grid starts with
        // none selected.
        ImageGridAdapter mTInfoAdapter = new ImageGridAdapter(getApplicationContext(),
                imgs, R.layout.grid_img_item, "/");
        mTInfoAdapter.clearSelections();
        mGirdView.setAdapter(mTInfoAdapter);
    }

    /**
     * Every outcome closes the screen. A reply that cannot be parsed shows the network error
     * toast, Api_OK shows the success toast, and any other status shows the server's message.
     */
    private void onPublishFinish(String result) {

        if (loadingDlg != null) {
            loadingDlg.dismiss();
        }

        JSONCallRet jret = JSONResult.parseRet(result);
        if (jret == null) {
            ToastUtil.showMessageLong("网络错误,上传失败");
            this.finish();
            return;
        }

        if (jret.status == StatusCode.Api_OK) {
            ToastUtil.showMessageLong("上传成功");
            this.finish();
        } else {
            ToastUtil.showMessageLong(jret.message);
            this.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case RequestCode.Tag_Add_RET:
                if(resultCode==RESULT_OK){
                    // Returned tags are added to the ones tagsView already holds; nothing is
                    // removed.
                    ArrayList<String> tags = data.getStringArrayListExtra("tags");
                    if (tags != null) {

                        for (String t : tags) {
                            tagsView.addTagText(t);
                        }
                    }
                }
                break;
            case RequestCode.Choose_City:
                // CityChooseActivity answers with result code 4 and "cityname".
                if (resultCode == 4 && data != null) {
                    // The chosen city is shown as checked and visible even if onCreate hid the box
                    // because there was no city.
                    city = data.getStringExtra("cityname");
                    cityCheckbox.setText(city);
                    cityCheckbox.setChecked(true);
                    cityCheckbox.setVisibility(View.VISIBLE);
                }
                break;
            case RequestCode.Request_LatLng_Add:
                if (resultCode == RESULT_OK && data != null) {
                    // Missing extras fall back to 0, but the labels are still made visible once
                    // the picker returns RESULT_OK.
                    lat = data.getDoubleExtra("lat", 0);
                    lng = data.getDoubleExtra("lng", 0);
                    latView.setText("纬度:" + String.valueOf(lat));
                    lngView.setText("经度:" + String.valueOf(lng));
                    latView.setVisibility(View.VISIBLE);
                    lngView.setVisibility(View.VISIBLE);
                }
                break;
            case RequestCode.Topic_Circle_Select:
                // The result code is not checked here; onTopicCircleSelected itself ignores a null
                // intent.
                onTopicCircleSelected(data);
                break;
        }
    }

    private void selectTopicCircle() {
        Intent intent = new Intent(this, TopicCircleSelectActivity.class);
        startActivityForResult(intent, RequestCode.Topic_Circle_Select);
    }


    /**
     * 话题圈子选择回调
     */
    private void onTopicCircleSelected(Intent intent) {

        if (intent != null) {
            String img = intent.getStringExtra("img");
            String id = intent.getStringExtra("id");
            String name = intent.getStringExtra("name");
            // The choice's image, id and name are saved as user preferences under fixed keys.
            PreferenceUtils.setUserPrefStr("TopicCircleSelectedImage", img);
            PreferenceUtils.setUserPrefStr("TopicCircleSelectedId", id);
            PreferenceUtils.setUserPrefStr("TopicCircleSelectedName", name);

            // circleId is replaced even by an empty id, but the label and image are updated only
            // when the new id is non-empty.
            circleId = id;
            if(!StringUtils.isEmpty(circleId)){
                circleSelectText.setText(name);
                GlideUtil.displayImage(img, circleImageView);
            }

        }
    }
}
