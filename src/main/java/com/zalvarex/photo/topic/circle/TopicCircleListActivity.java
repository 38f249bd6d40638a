/*
 * Shows the circle screen as a view pager over TopicChannel.topicChannels. The overflow menu and
 * the topic list toolbar depend on whether the user is a visitor. Logged-in users can open circle
 * creation or their own topics. img_click opens ImageViewActivity on an image whose ImagePosItem
 * tag is set on the clicked view.
 */
package com.zalvarex.photo.topic.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.circle.CircleItemListFragment;
import com.zalvarex.photo.discover.circle.ImagePosItem;
import com.zalvarex.photo.img.view.ImageViewActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.topic.TopicChannel;
import com.zalvarex.photo.topic.circle.create.TopicCircleAddActivity;
import com.zalvarex.photo.topic.detail.TopicListUserActivity;

import java.util.ArrayList;

public class TopicCircleListActivity extends AppViewPagerActivity {

    @Override
    public String getTitleString() {
        return getString(R.string.hobby_circle);
    }

    /**
     * Visitors get no menu; logged-in users get create circle (0) and my topics (1).
     */
    @Override
    public ArrayList<String> getMenuList() {
        ArrayList<String> list = new ArrayList<String>();
        if (PreferenceUtils
                .isUserVisitor()) {
        } else {
            list.add(getString(R.string.topic_circle_add));
            list.add(getString(R.string.topic_my));
        }
        return list;
    }

    @Override
    protected void onMenuClick(int position) {
        // Menu clicks from visitors are ignored; their menu list is empty anyway.
        if (PreferenceUtils
                .isUserVisitor()) {
        } else {
            onLoginMenuClicked(position);
        }
    }

    private void onLoginMenuClicked(int position) {
        switch (position) {
            case 0:
                topicStart();
                break;
            case 1:
                topicMy();
                break;
            default:
                break;
        }
    }

    private void topicMy() {
        Intent intent = new Intent(this, TopicListUserActivity.class);
        // The current user's id is passed as "id" so TopicListUserActivity lists that user's
        // topics.
        String id = PreferenceUtils.getUserId();
        intent.putExtra("id", id);
        startActivity(intent);
    }

    private void topicStart() {
        Intent intent = new Intent(this, TopicCircleAddActivity.class);
        startActivity(intent);
    }

    public void img_click(View view) {
        Object object = view.getTag();
        if (object != null) {
            // The view's tag must be an ImagePosItem; any other non-null tag makes this cast throw
            // ClassCastException.
            ImagePosItem item = (ImagePosItem) object;

            int index = item.getIndex();
            ArrayList<String> imgs = item.getImgs();
            // The viewer is opened only when index points inside the list. For example, index 3
            // with 3 images does nothing.
            if (imgs != null && index >= 0 && index < imgs.size()) {
                Intent intent = new Intent(this, ImageViewActivity.class);
                // The extra name and the value 2 are read by ImageViewActivity; the list and start
                // index go in a separate bundle.
                intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX",
                        2);

                Bundle bundle = new Bundle();
                bundle.putStringArrayList("imgs", imgs);
                bundle.putInt("index", index);

                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    public void back_click(View v) {
        finish();
    }

    String topicId = "";
    String topicName = "";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // As in the geofilter screen, these are read only on first creation and stay empty after
        // recreation.
        if (bundle == null) {
            topicId = getIntent().getStringExtra("id");
            topicName = getIntent().getStringExtra("name");
        }
    }

    @Override
    protected ArrayList<ChannelItem> getUserChannelLists() {
        // Both visitors and logged-in users currently get the same channel list.
        if (PreferenceUtils
                .isUserVisitor()) {
            return TopicChannel.topicChannels;
        } else {
        }
        return TopicChannel.topicChannels;
    }

    @Override
    protected Fragment initFragment(String channelName) {
        Fragment newFragment = null;
        // Channel names are matched exactly against literals, so these must match the names in
        // TopicChannel.topicChannels.
        if (channelName.equals("话题")) {
            CircleItemListFragment picFragment = new CircleItemListFragment();
            newFragment = picFragment;
            picFragment.setType(0);
            picFragment.setChannelName(channelName);

            // Only logged-in users get the toolbar on the topic list.
            if (PreferenceUtils
                    .isUserVisitor()) {
                picFragment.setHasToolbar(false);
            } else {
                picFragment.setHasToolbar(true);
            }
        } else if (channelName.equals("圈子")) {
            newFragment = new TopicCircleAllListFragment();
        } else {
            // An unknown channel name gets an empty placeholder fragment rather than null.
            newFragment = new Fragment();
        }
        return newFragment;
    }
}
