/*
 * Sets up a view-pager screen for picking a city. It supplies the layout, the title, an empty menu
 * list and one channel, and it creates a CityChooseFragment as the page. The fragment does the
 * searching and selection, and it finishes this activity with the chosen city as the result.
 */
package com.zalvarex.photo.discover.samecity.city;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;

import java.util.ArrayList;

public class CityChooseActivity extends AppViewPagerActivity{


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_view_pager_base;
    }

    @Override
    public String getTitleString() {
        return   getString(R.string.choose_city);
    }

    @Override
    public ArrayList<String> getMenuList() {
        ArrayList<String> menus = new ArrayList<String>();
        return menus;
    }
    @Override
    protected void onMenuClick(int pos) {
        switch (pos) {

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected ArrayList<ChannelItem> getUserChannelLists() {
        ArrayList<ChannelItem> mUserChannelLists = new ArrayList<ChannelItem>();
        // The list holds only one channel item.
        mUserChannelLists.add(new ChannelItem("","1", "所有",1, 1));

        return mUserChannelLists;
    }

    @Override
    protected Fragment initFragment(final String channnelName) {
        // A fresh fragment is built on each call, and the channel name does not change what is
        // returned.
        final CityChooseFragment newfragment = new CityChooseFragment();
        if(channnelName.equals("全部")){

        }

        return	newfragment;
    }
}
