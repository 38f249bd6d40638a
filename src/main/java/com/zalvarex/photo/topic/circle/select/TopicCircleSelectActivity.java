/*
 * Lets the user pick a circle from a tabbed pager whose tabs come from
 * TopicChannel.selectChannels. Each tab's list fragment is built in initFragment, chosen by the
 * channel name. The single menu entry opens the circle-creation screen. img_click opens the image
 * viewer for the picture attached to the tapped view's tag.
 */
package com.zalvarex.photo.topic.circle.select;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.circle.ImagePosItem;
import com.zalvarex.photo.img.view.ImageViewActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.topic.TopicChannel;
import com.zalvarex.photo.topic.circle.create.TopicCircleAddActivity;
import com.zalvarex.photo.topic.circle.select.focus.TopicCircleFocusSelectListFragment;
import com.zalvarex.photo.ui.BaseFragment;

import java.util.ArrayList;

public class TopicCircleSelectActivity extends AppViewPagerActivity {
    /**
     * Read from the launching intent only on first creation. After the activity is recreated with
     * saved state they keep their "" defaults, because they are not restored from the bundle.
     */
    String topicId = "";
    String topicName = "";

    @Override
    public String getTitleString() {
        return getString(R.string.hobby_circle_select);
    }

    @Override
    public ArrayList<String> getMenuList() {
        // Menu positions must match onMenuClick: the only entry, at index 0, starts topicStart.
        ArrayList<String> menus = new ArrayList<String>();
        menus.add(getString(R.string.topic_circle_add));
        return menus;
    }

    @Override
    protected void onMenuClick(int pos) {
        switch (pos) {
            case 0:
                topicStart();
                break;
            default:
        }
    }

    private void topicStart() {
        Intent intent = new Intent(TopicCircleSelectActivity.this,
                TopicCircleAddActivity.class);
        startActivity(intent);
    }

    /**
     * The view's tag must be an ImagePosItem, or the cast throws. The index must lie within the
     * photo list: with 3 photos, index 3 is out of range and the click does nothing.
     */
    public void img_click(View v) {
        Object o = v.getTag();
        if (o != null) {
            ImagePosItem photoItem = (ImagePosItem) o;
            int index = photoItem.getIndex();
            ArrayList<String> photos = photoItem.getImgs();
            if (photos != null && index >= 0 && index < photos.size()) {
                Intent intent = new Intent(this, ImageViewActivity.class);
                intent.putExtra(
                        "com.nostra13.example.universalimageloader.FRAGMENT_INDEX",
                        2);
                Bundle bundle = new Bundle();
                // The whole photo list and the starting index travel together, so the viewer can
                // page through the other images.
                bundle.putStringArrayList("imgs", photos);
                bundle.putInt("index", index);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    public void back_click(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, so a restored activity does not re-read the extras.
        if (null == savedInstanceState) {
            Intent intent = getIntent();
            topicId = intent.getStringExtra("id");
            topicName = intent.getStringExtra("name");
        }
    }

    @Override
    protected ArrayList<ChannelItem> getUserChannelLists() {
        return TopicChannel.selectChannels;
    }

    /**
     * "关注" builds the followed-circles list filtered by the current user. "全部" builds the
     * unfiltered list. Any other channel name is treated as a tag and passed to setTagName. The
     * info string for a tag channel "X" reads "兴趣圈:标签:X".
     */
    @Override
    protected Fragment initFragment(String channelName) {
        BaseFragment fragment = null;
        if (channelName.equals("关注")) {
            TopicCircleFocusSelectListFragment f = new TopicCircleFocusSelectListFragment();
            fragment = f;
            // The user id is captured from preferences when the fragment is created, not when it
            // loads.
            f.setUserId(PreferenceUtils.getUserId());
            f.setFragmentInfo("兴趣圈" + ":标签:" + channelName);
        } else if (channelName.equals("全部")) {
            TopicCircleSelectListFragment f = new TopicCircleSelectListFragment();
            fragment = f;
            f.setFragmentInfo("兴趣圈" + ":标签:" + channelName);
        } else {
            TopicCircleSelectListFragment f = new TopicCircleSelectListFragment();
            fragment = f;
            f.setFragmentInfo("兴趣圈" + ":标签:" + channelName);
            f.setTagName(channelName);
        }
        return fragment;
    }
}
