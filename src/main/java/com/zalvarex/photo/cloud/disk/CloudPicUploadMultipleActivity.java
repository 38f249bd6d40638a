/*
 * Lets the user review a batch of picked images, set tags, privacy and album, and then upload each
 * image to cloud storage. Image paths arrive in the "img" intent extra and fill a grid. Tags come
 * from preferences and from PicTagsActivity results. Pressing the top bar's right text runs
 * publish_click, which hands every image to the CloudUploadMgr singleton and closes the screen.
 * Upload outcomes come back through partUploadListener as toasts, even after the activity has
 * finished.
 */
package com.zalvarex.photo.cloud.disk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.PicApi;
import com.zalvarex.photo.config.RequestCode;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.discover.pic.album.create.CreateAlbumActivity;
import com.zalvarex.photo.discover.pic.models.PicItemList;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.discover.pic.tags.PicTagsActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.img.imagepicker.LocalImageFS;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.topic.add.ImageGridAdapter;
import com.zalvarex.photo.ui.view.TagsView;
import com.zalvarex.photo.utils.PathUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class CloudPicUploadMultipleActivity extends AppBaseActivity implements View.OnClickListener {

    ImageView imgView = null;
    EditText textEdit = null;
    Spinner spin = null;
    ArrayAdapter<String> albumListAdapter = null;
    Button createAlbumBtn = null;
    CheckBox sharePrivate = null;
    TagsView tagsView = null;
    private GridView mGirdView;

    ArrayList<String> albumNameList = new ArrayList<>();
    ArrayList<PicListItem> albumList = new ArrayList<>();
    /**
     * Local file paths of the images to upload; onCreate replaces this list with the intent extra,
     * which may be null.
     */
    ArrayList<String> imgs = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.upload_mutiple;
    }

    /**
     * The chosen tags come back in onActivityResult under RequestCode.Tag_Add_RET.
     */
    private void addTagsClicked(View v) {
        Intent intent = new Intent(this, PicTagsActivity.class);
        startActivityForResult(intent, RequestCode.Tag_Add_RET);
    }


    /**
     * Handles the top bar clicks, because onCreate passes this activity to setTopBarToStatus as
     * the listener.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                hideSoftKeyboard();
                finish();
                break;
            // text_right is the "finish" text shown in the top bar, so pressing it starts the
            // upload.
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

        // Setup runs on every creation, including recreation from saved state.
        {
            imgView = (ImageView) findViewById(R.id.image_view);
            textEdit = (EditText) findViewById(R.id.text_edit);

            mGirdView = (GridView) findViewById(R.id.id_gridView);

            tagsView = (TagsView) findViewById(R.id.tags_list);

            findViewById(R.id.add_tags_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addTagsClicked(v);
                }
            });

            // A missing extra leaves imgs null; publish_click then returns without uploading
            // anything.
            imgs = getIntent().getStringArrayListExtra("img");

            initGrid();
            initAlbumSpinner();

            // Tags stored in preferences are shown first; tags picked later are appended after
            // them.
            ArrayList<String> pictags = PreferenceUtils.getPicTags();
            if (pictags != null && pictags.size() > 0) {
                for (String s : pictags) {
                    tagsView.addTagText(s);
                }
            }

            sharePrivate = (CheckBox) findViewById(R.id.share_private);
            // Only the public and private constants set the checkbox; any other stored value
            // leaves the layout's default state.
            int ctype = PreferenceUtils.getCollectType();
            if (ctype == PreferenceUtils.CollectPublic) {
                sharePrivate.setChecked(false);
            } else if (ctype == PreferenceUtils.CollectPrivate) {
                sharePrivate.setChecked(true);
            }

            createAlbumBtn = (Button) findViewById(R.id.create_album_btn);
            createAlbumBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createAlbum(v);
                }
            });

            hideSoftKeyboard();

            // Left icon is the back button and the right text is "finish"; both clicks are routed
            // to onClick.
            getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt,
                    R.drawable.btn_style_green, null, getString(R.string.finish), getString(R.string.upload_pic), null, this);

            registerReceiver(new String[]{"com.zalvarex.Intent_Action_Pic_Album_Create"});
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RequestCode.Tag_Add_RET:
                if (resultCode == RESULT_OK) {
                    // Returned tags are appended to those already shown; this code does not filter
                    // out duplicates.
                    ArrayList<String> tags = data.getStringArrayListExtra("tags");
                    if (tags != null) {
                        for (String s : tags) {
                            tagsView.addTagText(s);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Started without a result code, so a new album does not come back through onActivityResult.
     */
    protected void createAlbum(View v) {
        Intent intent = new Intent(this, CreateAlbumActivity.class);
        startActivity(intent);
    }

    /**
     * The spinner starts with an empty adapter; getResult fills it with album titles.
     */
    private void initAlbumSpinner() {
        spin = (Spinner) findViewById(R.id.album_spinner);
        albumListAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item);
        spin.setAdapter(albumListAdapter);


        if (MainApp.getInstance().hasNetwork()) {
        }
    }


    private void loadMyAlbumList() {
        PicApi.getInstance().myAlbum("", 0, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String resultString) {
                if (!StringUtils.isEmpty(resultString)) {
                    getResult(resultString);
                }
            }
        });
    }

    /**
     * Parses the album list JSON and shows one spinner entry per album title, in the order the
     * parser returns them.
     */
    protected void getResult(String result) {
        albumList = PicItemList.parse(result);

        albumNameList = new ArrayList<>();

        for (int i = 0; i < albumList.size(); i++) {
            PicListItem item = albumList.get(i);
            albumNameList.add(item.getTitle());
        }

        // Clearing before addAll replaces the old titles instead of adding to them.
        albumListAdapter.clear();
        albumListAdapter.addAll(albumNameList);
        albumListAdapter.notifyDataSetChanged();

        // The spinner is hidden when there are no albums and shown again when at least one is
        // returned.
        if (albumList == null || albumList.size() == 0) {
            if (spin != null) {
                spin.setVisibility(View.GONE);
            }
        } else {
            if (spin != null) {
                spin.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Starts one cloud upload per selected image and then closes the screen; an empty or missing
     * list leaves the screen open.
     */
    public void publish_click() {
        if (imgs == null || imgs.size() == 0) {
            return;
        }

        String uploadstr = "";
        for (String imagePath : imgs) {
            // The file's content type gives the extension: for example, a type that MimeTypeMap
            // maps to "jpg" gives the extension ".jpg".
            String mime = LocalImageFS.getContentType(imagePath);
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            String name = PathUtil.getFileNameWithoutExt(imagePath);
            String objectName = name;
            // If the type has no known extension, the object name is the bare file name.
            if (!StringUtils.isEmpty(ext)) {
                objectName = objectName + "." + ext;
            }
            // Uploads are grouped under the user id. For example, user "42", name "a" and type
            // extension "jpg" give "42/a.jpg".
            objectName = PreferenceUtils.getUserId() + "/" + objectName;
            uploadstr = uploadstr + " "+objectName +" ";

            // Upload id, description and thumbnail are empty. The manager ignores an object name
            // that is already in progress, so two images that map to the same name start only one
            // upload.
            CloudUploadMgr.getInstance().startUpload("", objectName, imagePath, "", "", mime);

            CloudUploadMgr.getInstance().addCloudMultiPartUploadListener(partUploadListener);
        }

        // The screen closes at once; the uploads keep running in the singleton manager, which
        // still holds partUploadListener.
        finish();
    }

    /**
     * The grid shows the same imgs list that publish_click uploads, and starts with no selections.
     */
    private void initGrid() {
        ImageGridAdapter adapter = new ImageGridAdapter(getApplicationContext(), imgs, R.layout.grid_img_item, "/");

        adapter.clearSelections();
        mGirdView.setAdapter(adapter);
    }


    private void onPublishFinish(String resultString) {
        JSONCallRet jret = JSONResult.parseRet(resultString);

        if (jret == null) {
        } else {
            if (jret.status == StatusCode.Api_OK) {
                finish();
            } else {
                ToastUtil.showMessage(jret.status + ":" + jret.message);
            }
        }
        finish();
    }


    /**
     * Turns upload failure and completion into short toasts; progress updates are ignored.
     */
    CloudMultiPartUploadListener partUploadListener = new CloudMultiPartUploadListener() {
        @Override
        public void updateProgress(String objectName, long currentSize, long totalSize) {

        }

        @Override
        public void uploadFail(String objectName, String e) {
            ToastUtil.showMessage("上传失败");

        }

        @Override
        public void uploadComplete(String objectName) {
            ToastUtil.showMessage("上传成功,下拉刷新");
        }



    };

}
