/*
 * Shows one circle's topics in a pager. The circle's id, name, icon and owner come from the
 * launching intent's "id", "name", "img" and "userId" extras. The top-bar finish button becomes a
 * manage action for the owner and a follow action for anyone else. Following calls TopicApi and
 * reports the reply in a toast. Adding a topic, from the menu or from the add_topic view, opens
 * the image picker with Type_Topic_Add and the circle id.
 */
package com.zalvarex.photo.topic.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.TopicApi;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.topic.TopicChannel;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class TopicCircleDetailActivity extends AppViewPagerActivity {
    /**
     * Re-read from the intent in onCreate, initFragment and focusCircle, so these always reflect
     * the launching extras.
     */
    String circleId = "";
    String circleName = "";


    @Override
    protected int getLayoutId() {
        return R.layout.topic_circle_detail;
    }

    @Override
    public String getTitleString() {
        return getString(R.string.hobby_circle);
    }

    /**
     * Visitors get an empty menu, and onMenuClick checks the visitor state again, so a click from
     * a visitor is ignored.
     */
    @Override
    public ArrayList<String> getMenuList() {
        ArrayList<String> menus = new ArrayList<String>();

        if (!PreferenceUtils.isUserVisitor()) {
            menus.add(getString(R.string.topic_add));
        }
        return menus;
    }

    @Override
    protected void onMenuClick(int pos) {
        if (!PreferenceUtils.isUserVisitor()) {
            onLoginedMenuClicked(pos);
        }
    }

    private void onLoginedMenuClicked(int pos) {
        switch (pos) {
            case 0:
                topicStart();
                break;
            default:
        }
    }

    /**
     * Builds the same intent as addTopicClick, so the menu entry and the add_topic view behave
     * alike.
     */
    private void topicStart() {
        Intent intent = new Intent(TopicCircleDetailActivity.this,
                ImagePickerActivity.class);
        intent.putExtra("id", circleId);
        intent.putExtra("type", PicUploadTypes.Type_Topic_Add);
        startActivity(intent);
    }

    @Override
    protected ArrayList<ChannelItem> getUserChannelLists() {
        return TopicChannel.circleDetailChannels;
    }

    @Override
    protected Fragment initFragment(String channelName) {
        Fragment fragment = null;
        // Reads the extras itself, so the fields are set whether this runs before or after
        // onCreate.
        circleId = getIntent().getStringExtra("id");
        circleName = getIntent().getStringExtra("name");
        // Only "全部" gets a real topic list scoped to circleId, with info such as "兴趣圈:Cats". Any
        // other channel gets an empty plain Fragment.
        if (channelName.equals("全部")) {
            TopicListFragment f = new TopicListFragment();
            fragment = f;
            f.setCircleId(circleId);
            f.setFragmentInfo("兴趣圈" + ":" + circleName);
        } else {
            Fragment f = new Fragment();
            fragment = f;
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        {
            circleId = getIntent().getStringExtra("id");
            circleName = getIntent().getStringExtra("name");
            String img = getIntent().getStringExtra("img");
            // The icon is shown only for a non-empty image extra. Otherwise the top bar keeps its
            // default.
            if (!StringUtils.isEmpty(img)) {
                getTopBarView().displayIcon(img);
            }
            getTopBarView().setTitle(circleName);
            TextView fbtn = getTopBarView().getFinishBtn();
            String userId = getIntent().getStringExtra("userId");
            // A missing "userId" extra counts as not the owner. Calling equals on the extra after
            // the null check avoids a NullPointerException.
            if (userId != null && userId.equals(PreferenceUtils.getUserId())) {
                fbtn.setText(getString(R.string.manage));
                fbtn.setVisibility(View.VISIBLE);
                fbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        manageCircle(v);
                    }
                });
            } else {
                fbtn.setText(getString(R.string.add_focus));
                fbtn.setVisibility(View.VISIBLE);
                fbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        focusCircle(v);
                    }
                });

            }
            // The layout must contain an add_topic view. If it does not, findViewById returns null
            // and setting the listener throws.
            View addTopicView = findViewById(R.id.add_topic);
            addTopicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addTopicClick(v);
                }
            });
        }
    }

    private void addTopicClick(View v) {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("id", circleId);
        intent.putExtra("type", PicUploadTypes.Type_Topic_Add);
        startActivity(intent);
    }

    /**
     * Managing only shows a toast with the circle's name and id.
     */
    private void manageCircle(View v) {

        ToastUtil.showMessage(circleName + ":管理:" + circleId);
    }

    private void focusCircle(View v) {
        circleId = getIntent().getStringExtra("id");
        circleName = getIntent().getStringExtra("name");
        // The reply arrives through the callback. The toast below is shown as soon as the request
        // is issued, so the user may see two toasts.
        TopicApi.getInstance().focusTopicCircle(circleId, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                onFocusCompleted(result);
            }
        });
        ToastUtil.showMessage(circleName + ":" + circleId);
    }

    private void onFocusCompleted(String result) {
        // The server's message (关注成功, 已经关注 or why not), not the raw reply.
        JSONCallRet ret = JSONResult.parseRet(result);
        // If parseRet yields null, the raw reply text is shown instead.
        ToastUtil.showMessage(circleName + ":" + (ret == null ? result : ret.message));
    }
}
