/*
 * Pager fragment for the "me" area: it picks the MyMainChannels list by build and creates a
 * fragment for each channel name. When it creates the "我" tab it keeps the MyMainFragment in
 * myFragment, so that refresh can forward to it. Once that tab exists, refresh makes
 * MyMainFragment send a new account-info request.
 */
package com.zalvarex.photo.my;

import android.support.v4.app.Fragment;

import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.ViewPagerFragment;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.discover.DiscoverFragment;

import java.util.ArrayList;

public class MyMainPagerFragment extends ViewPagerFragment {
    /**
     * Assigned only when the "我" tab is created; until then refresh does nothing.
     */
    MyMainFragment myFragment = null;

    @Override
    protected ArrayList<ChannelItem> getUserChannelLists() {
        if (ServerConfig.APP_Name == ServerConfig.APP_Photo) {
            return MyMainChannels.photoChannels;
        }
        return MyMainChannels.mainChannels;
    }

    @Override
    protected Fragment initFragment(String channelName) {
        // Each call for "我" replaces the held reference, so refresh reaches the most recently
        // created MyMainFragment.
        if (channelName.equals("我")) {
            myFragment = new MyMainFragment();
            return myFragment;
        } else if (channelName.equals("发现")) {
            // Any name other than "我" or "发现" yields a blank Fragment.
            return new DiscoverFragment();
        }
        return new Fragment();
    }

    public void refresh() {
        if (myFragment != null) {
            myFragment.refresh();
        }
    }
}
