/*
 * Hosts a view pager whose pages come from the near channels in CircleChannels. initFragment
 * creates each page as a CircleItemNearListFragment set to type 0, with the circle id and tag
 * taken from the intent extras "id" and "tag". Before super.onCreate runs, onCreate reads the
 * circle id, name, icon and tag from the intent. After that call it shows the icon if one was
 * given and sets a fixed top-bar title. getMenuList always returns an empty list.
 */
package com.zalvarex.photo.discover.circle;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;

public class CircleItemNearActivity extends AppViewPagerActivity{

    private String circleId = "";
    private String circleName = "";
    private String tag = "";

    @Override
    public String getTitleString() {
        return getString(R.string.friend_circle_real);
    }

    @Override
    public ArrayList<String> getMenuList() {
        ArrayList<String> res = new ArrayList<>();
        getIntent().getBooleanExtra("hasMenu", false);
        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These are read before super.onCreate; initFragment also reads id and tag from the intent
        // itself, so each fragment gets them regardless of when it is created.
        circleId = getIntent().getStringExtra("id");
        circleName = getIntent().getStringExtra("name");
        String img = getIntent().getStringExtra("img");
        tag = getIntent().getStringExtra("tag");



        super.onCreate(savedInstanceState);

        // The icon is shown only when a non-empty img extra was given.
        if(!StringUtils.isEmpty(img)){
            getTopBarView().displayIcon(img);
        }
        getTopBarView().setTitle("附近动态");

    }

    @Override
    protected ArrayList<ChannelItem> getUserChannelLists() {
        return CircleChannels.nearChannels;
    }

    @Override
    protected Fragment initFragment(String fragmentName) {
        circleId = getIntent().getStringExtra("id");
        tag = getIntent().getStringExtra("tag");

        CircleItemNearListFragment fragment = new CircleItemNearListFragment();
        fragment.setType(0);
        fragment.setCircleId(circleId);
        fragment.setTagName(tag);


        // The fragment shows its toolbar only when a circle id was passed. With a circle id set,
        // the fragment also hides its my-activities entry.
        if(!StringUtils.isEmpty(circleId)){
            fragment.setHasToolbar(true);
        }else{
            fragment.setHasToolbar(false);
        }

        return fragment;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_view_pager_base;
    }

}
