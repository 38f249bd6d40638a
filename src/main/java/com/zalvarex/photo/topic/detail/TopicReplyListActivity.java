/*
 * Shows the replies to one topic by hosting a TopicListFragment in Topic_Reply mode. The topic's
 * id, title, text and first picture come from the extras that TopicListItemView.onItemClick sets.
 * Replying goes through ImagePickerActivity, reached from either the menu entry or the reply_topic
 * view.
 */
package com.zalvarex.photo.topic.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;

public class TopicReplyListActivity extends AppMenuActivity {

    TopicListFragment mainFragment = null;
	String topicId ="";
	String topicTitle="";
	String topicText="";
	String topicImg = "";

    @Override
    public String getTitleString() {
        return getString(R.string.topic);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container_topic_reply;
    }
    
    /**
     * Visitors get an empty menu. Other users get a single reply entry at position 0, which
     * onMenuClick maps to topicReplyStart.
     */
    @Override
    public ArrayList<String> getMenuList() {
        ArrayList<String> menus = new ArrayList<String>();
        if(PreferenceUtils.isUserVisitor()) {
        } else {
            menus.add(getString(R.string.topic_reply));
        }
        return menus;
    }

    @Override
    protected void onMenuClick(int pos) {
        switch(pos)
        {
            case 0:
                topicReplyStart();
                break;
        }
    }
    
    /**
     * Opens the picker with the Type_Topic_Reply type and this topic's id.
     */
    private void topicReplyStart() {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("type", PicUploadTypes.Type_Topic_Reply);
        intent.putExtra("id", topicId);
        startActivity(intent);
    }

    public void back_click(View v) {
        finish();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every creation; after recreation the restored fragment is given the topic again.
        {
        	topicId = this.getIntent().getStringExtra("id");
        	topicTitle = this.getIntent().getStringExtra("title");
        	topicText = this.getIntent().getStringExtra("text");
        	topicImg = this.getIntent().getStringExtra("img");

            // On recreation the fragment already restored in the container is reused rather than
            // creating a second one; it is added by a transaction only on first creation.
            mainFragment = savedInstanceState == null ? new TopicListFragment()
                    : (TopicListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            mainFragment.setTopicType(TopicTypeList.Topic_Reply);
            mainFragment.setTopicRootId(topicId);
            
            mainFragment.setTopicRootTitle(topicTitle);
            mainFragment.setTopicRootText(topicText);
            mainFragment.setTopicRootImg(topicImg);
            if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(
            		R.id.container, mainFragment).show(mainFragment).commit();
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            // The title prefers the topic title, then its text, each placed after the topic_prefix
            // string; if both are empty, this block leaves the title unset.
            if(topicTitle != null && ! topicTitle.isEmpty()) {
                getTopBarView().setTitle(getString(R.string.topic_prefix) + topicTitle);
            } else if(topicText != null && ! topicText.isEmpty()) {
                getTopBarView().setTitle(getString(R.string.topic_prefix) + topicText);
            }
            
            // Second entry point to replying, alongside the menu entry, for users who see this
            // view.
            View reply_topic = findViewById(R.id.reply_topic);
            reply_topic.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
			        topicReplyStart();
				}
            });
        }
    }
}
