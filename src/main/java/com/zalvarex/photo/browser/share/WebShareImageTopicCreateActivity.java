/*
 * Builds and posts a new topic that shares a web page's image, title and link into a topic circle.
 * onCreate binds the views from the intent extras and fills the circle spinner from the server. It
 * fills the share-type spinner from a fixed list, then restores the last chosen circle and share
 * type from user preferences. The chosen circle and tags come back from other screens through
 * onActivityResult. shareFinish gathers the circle id, message, share type and tags into one
 * TopicApi call, and onShareCompleted decides from the reply whether the screen closes.
 */
package com.zalvarex.photo.browser.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.TopicApi;
import com.zalvarex.photo.config.RequestCode;
import com.zalvarex.photo.config.ShareConfig;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.discover.news.tags.NewsTagsActivity;
import com.zalvarex.photo.discover.pic.models.PicItemList;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.topic.circle.select.TopicCircleSelectActivity;
import com.zalvarex.photo.topic.detail.TopicCircleDetailActivity;
import com.zalvarex.photo.ui.view.TagsView;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class WebShareImageTopicCreateActivity extends AppBaseActivity implements View.OnClickListener {

    String title = "";
    String url = "";
    String img = "";
    TagsView tagsView = null;
    ImageView imageView = null;

    TextView titleTextView = null;
    TextView urlTextView = null;
    CheckBox bigImgCheck = null;
    EditText textEdit = null;

    /**
     * albumNameList and albumList stay index-aligned because getResult rebuilds both from one
     * reply, so a spinner position picks the same circle in each.
     */
    ArrayList<String> albumNameList = new ArrayList<>(); // 存储美图集合的名称
    ArrayList<PicListItem> albumList = new ArrayList<>();

    TextView circleSelectText = null;
    ImageView circleImageView = null;
    Button btnOpenTopic = null;

    ArrayList<String> typeList = new ArrayList<>();

    ArrayAdapter<String> albumListAdapter = null;

    ArrayAdapter<String> typeListAdapter = null;

    Spinner spin = null;
    Spinner typeSpin = null;

    /**
     * Id of the target circle; shareFinish refuses to post while it is empty. It is set from
     * preferences at start and from the selection screen's result later.
     */
    private String circleId = "";

    /**
     * Created anew on each shareFinish and dismissed in onShareCompleted.
     */
    Dialog loadingDlg = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_share_img_topic_add;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btn_left:
                hideSoftKeyboard();
                finish();
                break;
            case R.id.text_right:
                hideSoftKeyboard();
                shareFinish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs on every creation, including after the activity is recreated, so the views
        // are always bound.
        {
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
            img = getIntent().getStringExtra("img");

            tagsView = (TagsView) findViewById(R.id.tags_list);
            imageView = (ImageView) findViewById(R.id.webviewimg);
            // With no image extra the preview is hidden rather than loaded.
            if (StringUtils.isEmpty(img)) {
                imageView.setVisibility(View.GONE);
            } else {
                GlideUtil.displayImage(img, imageView);
                imageView.setVisibility(View.VISIBLE);
            }

            circleSelectText = (TextView)findViewById(R.id.select_topic_circle_text);

            circleImageView = (ImageView)findViewById(R.id.select_topic_circle_img);

            titleTextView = (TextView)findViewById(R.id.titleTextView);
            titleTextView.setText(title);

            bigImgCheck = (CheckBox)findViewById(R.id.check_img_only);

            urlTextView = (TextView)findViewById(R.id.urlTextView);
            urlTextView.setText(url);

            textEdit = (EditText)findViewById(R.id.text_edit);
            // The message box starts empty; the page title is sent as its own argument in
            // shareFinish.
            textEdit.setText("");

            findViewById(R.id.add_tags_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addTagsClicked(v);
                }
            });

            findViewById(R.id.select_topic_circle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTopicCircle();
                }
            });

            btnOpenTopic = (Button) findViewById(R.id.open_topic);
            btnOpenTopic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTopic();
                }
            });

            getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, R.drawable.btn_style_green,
                    null, getString(R.string.finish), getString(R.string.topic_add), null, this);

            initAlbumSpinner();

            initShareType();

            // Restores the circle picked on an earlier visit, so someone sharing to the same
            // circle again need not choose it again.
            loadPrefs();
        }

    }


    /**
     * The three keys are written together in onTopicCircleSelected. When the saved id is empty,
     * circleId becomes empty and the label and image are left as they are.
     */
    private void loadPrefs() {
        String img = PreferenceUtils.getUserPrefStr("TopicCircleSelectedImage");
        String id = PreferenceUtils.getUserPrefStr("TopicCircleSelectedId");
        String name = PreferenceUtils.getUserPrefStr("TopicCircleSelectedName");

        circleId = id;
        if (!StringUtils.isEmpty(circleId)) {
            circleSelectText.setText(name);
            GlideUtil.displayImage(img, circleImageView);
        }
    }

    /**
     * data is null when the selection screen closes without returning an intent, and then nothing
     * changes. Otherwise all three preferences and circleId are overwritten even if the returned
     * id is empty. That clears the selection, so shareFinish asks for a circle again. The label
     * and image update only for a non-empty id.
     */
    private void onTopicCircleSelected(Intent data) {
        if (data != null) {
            String img = data.getStringExtra("img");
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");

            PreferenceUtils.setUserPrefStr("TopicCircleSelectedImage", img);
            PreferenceUtils.setUserPrefStr("TopicCircleSelectedId", id);
            PreferenceUtils.setUserPrefStr("TopicCircleSelectedName", name);

            circleId = id;
            if (!StringUtils.isEmpty(circleId)) {
                circleSelectText.setText(name);

                GlideUtil.displayImage(img, circleImageView);
            }

        }
    }

    private void selectTopicCircle() {
        Intent intent = new Intent(WebShareImageTopicCreateActivity.this, TopicCircleSelectActivity.class);
        startActivityForResult(intent, RequestCode.Topic_Circle_Select);
    }

    /**
     * Opens the detail screen of the circle chosen in the spinner, passing its id and title; with
     * no circles loaded it does nothing. The guard checks albumNameList but indexes albumList,
     * which holds because getResult fills both to the same size.
     */
    protected void openTopic() {

        int pos = spin.getSelectedItemPosition();
        if (albumNameList == null || albumNameList.size() < 1) {
            return;
        }

        PicListItem album = albumList.get(pos);
        String id = album.getId();
        String name = album.getTitle();

        Intent intent = new Intent(WebShareImageTopicCreateActivity.this, TopicCircleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        startActivity(intent);

    }
    /**
     * Fills the type spinner and restores the saved choice. A stored value outside 0 to 2 is
     * ignored, and the spinner keeps its first entry.
     */
    private void initShareType() {
        typeSpin = (Spinner) this.findViewById(R.id.web_type_spinner);

        typeListAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        typeSpin.setAdapter(typeListAdapter);


        typeList.add("小图和链接");
        typeList.add("大图和链接");
        typeList.add("仅图片");

        typeListAdapter.clear();
        typeListAdapter.addAll(typeList);
        typeListAdapter.notifyDataSetChanged();

        typeSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                onTypeItemSelect(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // The listener set above saves every later choice through onTypeItemSelect, so the next
        // visit reopens on it.
        int t = PreferenceUtils.getWebShareType();
        if (t >= 0 && t < typeList.size()) {
            typeSpin.setSelection(t);
        }
    }

    protected void onTypeItemSelect(int position) {
        if (position < typeList.size()) {
            String s = typeList.get(position);

            PreferenceUtils.setWebShareType(position); // 保存这个设置
        }
    }

    /**
     * Refresh entry point that, like initAlbumSpinner, asks the server only when MainApp reports a
     * network.
     */
    public void reloadAlbumList() {
        boolean hasNetwork = MainApp.getInstance().hasNetwork();

        if (hasNetwork) {
            loadMyAlbumList();
        }
    }

    private void initAlbumSpinner() {
        spin = (Spinner) this.findViewById(R.id.album_spinner);

        albumListAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        spin.setAdapter(albumListAdapter);

        // Without a network the circle spinner stays empty, and openTopic then does nothing.
        boolean hasNetwork = MainApp.getInstance().hasNetwork();

        if (hasNetwork) {
            loadMyAlbumList();
        }
    }

    private void loadMyAlbumList() {
        // Asks TopicApi for topic circles with blank strings and zero as arguments. An empty reply
        // is ignored, so the spinner keeps its current entries.
        TopicApi.getInstance().topicCircleQuery("", "", 0, "", new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                if (!StringUtils.isEmpty(result)) {
                    getResult(result);
                }
            }
        });
    }

    /**
     * Replaces both lists from the parsed reply and refills the adapter with the titles. For
     * example, a reply with circles titled A and B gives spinner positions 0 and 1, which map to
     * albumList entries 0 and 1.
     */
    protected void getResult(String result) {
        albumList = PicItemList.parse(result);

        albumNameList = new ArrayList<String>();

        for (int i = 0; i < albumList.size(); i++) {
            PicListItem item = albumList.get(i);
            albumNameList.add(item.getTitle());
        }

        albumListAdapter.clear();
        albumListAdapter.addAll(albumNameList);
        albumListAdapter.notifyDataSetChanged();
    }

    protected void back_click(View view) {
        finish();
    }

    /**
     * The home item closes the screen; any other item is reported as unhandled by returning false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    private void shareFinish() {

        // No request is sent without a target circle; the toast asks the user to pick one.
        if (StringUtils.isEmpty(circleId)) {
            ToastUtil.showMessage(getString(R.string.please_select_topic_circle));
            return;
        }

        // The dialog is cancelable, so the user can dismiss it while the request runs;
        // onShareCompleted dismisses it again when the reply comes.
        loadingDlg = DialogUtil.createLoadingDialog(this);
        loadingDlg.setCancelable(true);
        loadingDlg.show();

        // The message is sent as typed, possibly empty. For example, with the image-only box
        // unchecked and the second type picked, the type computed next is ShareConfig.ShareWebPage
        // + 1.
        String msg = textEdit.getText().toString();

        // The share type follows the type spinner (small image and link, big image and link,
        // image only, in ShareConfig's order); the image-only box overrides it.
        int type = bigImgCheck.isChecked() ? ShareConfig.ShareWebPage_Big_Image_No_Link
                : ShareConfig.ShareWebPage + typeSpin.getSelectedItemPosition();

        // These are the tags collected in tagsView from the tag screen.
        ArrayList<String> tags = tagsView.getTags();

        // The page's url, image and title travel with the topic, and the server's answer goes to
        // onShareCompleted.
        TopicApi.getInstance().topicAddWeb(type, circleId, url, img, title, msg, tags, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                onShareCompleted(result);
            }
        });

    }

    /**
     * The chosen tags come back under Tag_Add_RET in onActivityResult.
     */
    protected void addTagsClicked(View v) {
        Intent intent = new Intent(WebShareImageTopicCreateActivity.this, NewsTagsActivity.class);
        startActivityForResult(intent, RequestCode.Tag_Add_RET);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RequestCode.Tag_Add_RET:
                // Only an OK result with a non-null tags list adds tags. Each one is appended to
                // those already shown, so opening the tag screen again accumulates tags.
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> tags = data.getStringArrayListExtra("tags");
                    if (tags != null) {

                        for (String tag : tags) {
                            tagsView.addTagText(tag);
                        }

                    }
                }
                break;
            // The circle selection is handled whatever the result code, and onTopicCircleSelected
            // returns early on null data.
            case RequestCode.Topic_Circle_Select:
                onTopicCircleSelected(data);
                break;
        }
    }

    protected void onPublishFinish(String result) {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated, so the options menu has no entries.
        return true;
    }

    /**
     * Left empty, so the system back key does nothing; the top bar's back button closes the screen
     * instead.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Runs the same share path as the top bar's finish button, but without hiding the keyboard
     * first.
     */
    public void shareClick(View v) {
        shareFinish();
    }

    /**
     * The screen closes when the reply is a success, or the not-logged-in status after a toast.
     * Any other status shows the server's message, and an unparseable reply only dismisses the
     * dialog; both keep the screen open.
     */
    protected void onShareCompleted(String result) {
        // Dismissed first so the dialog closes on every outcome, including an unparseable reply.
        loadingDlg.dismiss();

        JSONCallRet jret = JSONResult.parseRet(result);
        if (jret != null && jret.status == StatusCode.Api_Not_Logined) {
            ToastUtil.showMessage("你必须登录以分享");
            finish();
        } else if (jret != null && jret.status == StatusCode.Api_OK){
            finish();
        } else if (jret != null) {
            ToastUtil.showMessage(jret.message);
        }
    }

    public void onBackClick(View v) {
        finish();
    }

}
