/*
 * Shows the replies to one circle item in a fragment and offers buttons to answer it with text,
 * pictures or an article. onCreate takes the item id, title, text and image from the launching
 * intent and points CircleReplyListFragment at that id. It adds the fragment to R.id.container
 * only on a fresh start. Each reply action opens another screen and passes the item id as "id" or
 * "parentId".
 */
package com.zalvarex.photo.discover.circle.reply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.circle.CircleItemReplyActivity;
import com.zalvarex.photo.discover.circle.CirclePostArticleActivity;
import com.zalvarex.photo.discover.circle.CircleReplyListFragment;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;

/**
 * 回复列表
 */
public class CircleItemReplyListActivity extends AppMenuActivity {

    @Override
    public String getTitleString() {
        return getString(R.string.activites_reply);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reply;
    }

    CircleReplyListFragment mainFragment = null;
    String itemId = "";
    String topicTitle = "";
    String topicText = "";
    String topicImg = "";

    @Override
    public ArrayList<String> getMenuList() {

        ArrayList<String> menus = new ArrayList<String>();
        if(!PreferenceUtils.isUserVisitor()){
        }

        return menus;
    }

    @Override
    protected void onMenuClick(int pos) {

        // Menu position 0 opens the same text reply screen as the reply_topic button.
        switch (pos) {
            case 0:
                replyTextActivity();
                break;
        }
    }

    private void replyTextActivity() {

        // The text reply screen gets the item id under the key "id".
        Intent intent = new Intent(this, CircleItemReplyActivity.class);
        intent.putExtra("id",itemId);
        startActivity(intent);
    }

    public void back_click(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation; after recreation the restored fragment is given the item again.
        {
            itemId = getIntent().getStringExtra("id");
            topicTitle = getIntent().getStringExtra("title");
            topicText = getIntent().getStringExtra("text");
            topicImg = getIntent().getStringExtra("img");

            // After recreation the fragment manager has already restored the fragment in
            // R.id.container, so it is looked up rather than created; adding a new one as well
            // would stack a second list. Either way the fragment gets type 0 and the item id as
            // both its root and its parent.
            mainFragment = savedInstanceState == null ? new CircleReplyListFragment()
                    : (CircleReplyListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            mainFragment.setType(0);
            mainFragment.setRootId(itemId);
            mainFragment.setParentId(itemId);
            if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, mainFragment)
                    .show(mainFragment)
                    .commit();
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

            // The title falls back from the topic title to the topic text; if both are null or
            // empty, the top bar keeps the title it already has.
            if (topicTitle != null && !topicTitle.isEmpty()) {
                getTopBarView().setTitle(topicTitle);
            } else if (topicText != null && !topicText.isEmpty()) {
                getTopBarView().setTitle(topicText);
            }

            View reply_topic = findViewById(R.id.reply_topic);
            reply_topic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replyTextActivity();
                }
            });

            View reply_pic = findViewById(R.id.reply_pic);
            reply_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replyPicStart();
                }
            });

            View reply_article = findViewById(R.id.reply_article);
            reply_article.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replyArticleStart();
                }
            });
        }
    }

    private void replyArticleStart() {

        // Article replies pass the item to CirclePostArticleActivity as "parentId".
        Intent i = new Intent(this, CirclePostArticleActivity.class);
        i.putExtra("parentId", itemId);
        startActivity(i);
    }

    private void replyPicStart() {
        // Picture replies open the image picker with the circle upload type and pass the item as
        // "parentId".
        Intent i = new Intent(this, ImagePickerActivity.class);
        i.putExtra("type", PicUploadTypes.Type_Upload_Circle);
        i.putExtra("parentId", itemId);
        startActivity(i);

    }

}
