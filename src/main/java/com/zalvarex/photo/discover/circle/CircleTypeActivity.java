/*
 * Hosts the friend-circle screen for one category. The title comes from the intent's name extra,
 * with a fixed fallback when it is missing or empty. Every pager page gets a list fragment of type
 * 0 for that same name.
 */
package com.zalvarex.photo.discover.circle;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;

public class CircleTypeActivity extends AppViewPagerActivity {

    @Override
    public String getTitleString() {
        return getString(R.string.friend_circle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_view_pager_base;
    }

    @Override
    public ArrayList<String> getMenuList() {
        // The list is empty, so this screen has no menu entries and onMenuClick has nothing to
        // handle.
        ArrayList<String> menus = new ArrayList<String>();
        return menus;
    }

    @Override
    protected void onMenuClick(int pos) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String name = this.getIntent().getStringExtra("name");
        // A missing or empty name extra falls back to the fixed title; any other name is shown as
        // it is.
        if(StringUtils.isEmpty(name)){
            getTopBarView().setTitle("动态");
        }else{
            getTopBarView().setTitle(name);
        }

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected ArrayList<ChannelItem> getUserChannelLists() {
        return CircleChannels.typeChannels;
    }

    @Override
    protected Fragment initFragment(String topMenuName) {

        // topMenuName is not used: every page gets the intent's name as its channel and list type
        // 0.
        String name = this.getIntent().getStringExtra("name");
        CircleItemListFragment fragment = new CircleItemListFragment();
        fragment.setChannelName(name);
        fragment.setType(0);
        return fragment;
    }



}
