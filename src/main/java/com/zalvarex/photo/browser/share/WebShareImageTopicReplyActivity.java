/*
 * Posts a reply that shares a web page's image and link into one of the user's visited topics.
 * onCreate reads the page's url, title and image from the intent and prefills the message with the
 * title. It fills the topic spinner from the server and the share-type spinner from a fixed list.
 * shareFinish sends the chosen topic id, share type and message to TopicApi, and onShareCompleted
 * closes the screen or shows the server's message. A spinner position indexes topicList and
 * topicNameList alike.
 */
package com.zalvarex.photo.browser.share;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.zalvarex.photo.config.ShareConfig;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.topic.TopicItem;
import com.zalvarex.photo.topic.detail.TopicListJson;
import com.zalvarex.photo.topic.detail.TopicReplyListActivity;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class WebShareImageTopicReplyActivity extends AppBaseActivity implements View.OnClickListener {

    String title = "";
    String url = "";
    String img = "";
    ImageView imageView = null;

    TextView titleTextView = null;
    TextView urlTextView = null;
    CheckBox bigImgCheck = null;
    EditText textEdit = null;
    Button btnOpenTopic = null;

    ArrayList<String> typeList = new ArrayList<>();

    ArrayAdapter<String> listAdapter = null;

    ArrayAdapter<String> typeListAdapter = null;

    /**
     * Holds the display text for the entry of topicList at the same index; getResult rebuilds both
     * together.
     */
    ArrayList<String> topicNameList = new ArrayList<>(); // 存储话题的显示名称
    ArrayList<TopicItem> topicList = new ArrayList<>();

    Spinner spin = null;
    Spinner typeSpin = null;

    Dialog loadingDlg = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_share_img_topic_reply;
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
        // Setup runs on every creation, so extras and views are read again after recreation.
        {
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
            img = getIntent().getStringExtra("img");

            imageView = (ImageView)findViewById(R.id.webviewimg);

            GlideUtil.displayImage(img, imageView);

            titleTextView = (TextView)findViewById(R.id.titleTextView);
            titleTextView.setText(title);

            bigImgCheck = (CheckBox)findViewById(R.id.check_img_only);

            urlTextView = (TextView)findViewById(R.id.urlTextView);
            urlTextView.setText(url);

            textEdit = (EditText)findViewById(R.id.text_edit);
            // The message starts as the page title, so an untouched message shares the title as
            // text. The title field itself is cleared before sending.
            textEdit.setText(title);

            btnOpenTopic = (Button)findViewById(R.id.open_topic);
            btnOpenTopic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTopic();
                }
            });

            initAlbumSpinner();

            initShareType();

            getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, R.drawable.btn_style_green,
                    null, getString(R.string.finish), getString(R.string.topic_reply), null, this);
        }

    }

    /**
     * Opens the reply list of the topic chosen in the spinner; with no topics loaded it does
     * nothing.
     */
    protected void openTopic() {

        int pos = spin.getSelectedItemPosition();
        if (topicList == null || topicList.size() < 1) {
            return;
        }

        TopicItem album = topicList.get(pos);
        String id = album.getTopicId();
        Intent intent = new Intent(this, TopicReplyListActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }
    private void initShareType() {
        typeSpin = (Spinner) this.findViewById(R.id.web_type_spinner);

        typeListAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        typeSpin.setAdapter(typeListAdapter);

        typeList.add("小图和链接");
        typeList.add("大图和链接");
        typeList.add("仅图片");

        typeSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                onTypeItemSelect(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        typeListAdapter.clear();
        typeListAdapter.addAll(typeList);
        typeListAdapter.notifyDataSetChanged();

        // A saved value outside 0 to 2 is ignored, and the spinner stays on its first entry.
        int t = PreferenceUtils.getWebShareType();
        if (t >= 0 && t < typeList.size()) {
            typeSpin.setSelection(t);
        }
    }

    /**
     * Saves the chosen position so that initShareType restores it on the next visit.
     */
    protected void onTypeItemSelect(int position) {
        if (position < typeList.size()) {
            String s = typeList.get(position);

            PreferenceUtils.setWebShareType(position); // 保存这个设置
        }
    }

    /**
     * Refreshes the topic list only when MainApp reports a network.
     */
    public void reloadAlbumList() {
        boolean hasNetwork = MainApp.getInstance().hasNetwork();

        if (hasNetwork) {
            loadMyAlbumList();
        }
    }

    private void initAlbumSpinner() {
        spin = (Spinner) this.findViewById(R.id.album_spinner);

        listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        spin.setAdapter(listAdapter);

        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                onTopicSelect(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Without a network the topic spinner stays empty, and shareFinish then sends an empty
        // topic id.
        boolean hasNetwork = MainApp.getInstance().hasNetwork();

        if (hasNetwork) {
            loadMyAlbumList();
        }
    }

    protected void onTopicSelect(int position) {
        if (position < topicNameList.size()) {
            String s = topicNameList.get(position);
        }
    }

    private void loadMyAlbumList() {
        // Asks for the user's visited topics with 0 as the argument. An empty reply is ignored, so
        // the spinner keeps its entries.
        TopicApi.getInstance().userVisitedTopicQuery(0, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                if (!StringUtils.isEmpty(result)) {
                    getResult(result);
                }
            }
        });
    }

    /**
     * Each entry reads circle name, colon, then content, with the circle part only when the topic
     * has a circle name. Image-only topics show their text; others show the title, or the text
     * when the title is empty. For example, circle Travel with title Sunset gives "Travel:Sunset".
     * With no circle and no title but text hi, the entry is "hi".
     */
    protected void getResult(String result) {
        topicList = TopicListJson.readItems(result);

        topicNameList = new ArrayList<>();

        for (int i = 0; i < topicList.size(); i++) {
            TopicItem item = topicList.get(i);
            String circleName = item.getCircleName();
            String title = item.getTitle();
            String text = item.getText();

            String disp = "";

            if (circleName != null && !circleName.equals("")) {
                disp += (circleName + ":");
            }

            // Image-only shares show their text even when a title exists.
            if (item.getType() == ShareConfig.ShareWebPage_Big_Image_No_Link) {
                disp += text;
            } else if (title != null && !title.equals("")) {
                disp += title;
            } else if (text != null && !text.equals("")) {
                disp += text;
            }

            topicNameList.add(disp);
        }

        listAdapter.clear();
        listAdapter.addAll(topicNameList);
        listAdapter.notifyDataSetChanged();
    }

    private void shareFinish() {

        // The cancelable dialog is shown before the request and dismissed in onShareCompleted.
        loadingDlg = DialogUtil.createLoadingDialog(this);
        loadingDlg.setCancelable(true);
        loadingDlg.show();

        String topicId = "";

        // With topics loaded, the spinner position picks the reply target; with none, topicId
        // stays empty and the request still goes out.
        int pos = spin.getSelectedItemPosition();
        if (topicList != null && topicList.size() >= 1) {
            TopicItem album = topicList.get(pos);
            topicId = album.getTopicId();
        }

        // For example, with the image-only box unchecked and the third type picked, the type
        // computed next is ShareConfig.ShareWebPage + 2.
        String msg = textEdit.getText().toString();

        // The share type follows the type spinner (small image and link, big image and link,
        // image only, in ShareConfig's order); the image-only box overrides it.
        int type = bigImgCheck.isChecked() ? ShareConfig.ShareWebPage_Big_Image_No_Link
                : ShareConfig.ShareWebPage + typeSpin.getSelectedItemPosition();

        // The field itself is cleared, so the reply goes out with an empty title. The page title
        // then remains only where it was copied into the message box.
        title = "";

        // A reply carries no tags, and the server's answer goes to onShareCompleted.
        TopicApi.getInstance().topicReplyWeb(type, topicId, url, img, title, msg, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                onShareCompleted(result);
            }
        });

    }

    protected void onPublishFinish(String result) {
        finish();
    }

    /**
     * Empty, so the system back key does nothing; the top bar's back button closes the screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Same share path as the top bar's finish button, without hiding the keyboard.
     */
    public void shareClick(View v) {
        shareFinish();
    }

    /**
     * The screen closes when the reply is a success, or the not-logged-in status after a toast.
     * Any other status shows the server's message and keeps the screen open.
     */
    protected void onShareCompleted(String result) {
        // Dismissed first so the dialog closes whatever the reply. An unparseable reply changes
        // nothing else, and the screen stays open.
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
