/*
 * Pager fragment for the discover area: it supplies a channel list and creates one fragment per
 * channel name. Both the list and the fragment type depend on whether ServerConfig.APP_Name equals
 * ServerConfig.APP_Photo. The photo build gets DiscoverPhotoVisitorFragment and the other build
 * gets DiscoverVisitorFragment. refresh forwards to a held MyMainFragment when one is set.
 */
package com.zalvarex.photo.my;

import android.support.v4.app.Fragment;

import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.ViewPagerFragment;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.discover.DiscoverPhotoVisitorFragment;
import com.zalvarex.photo.discover.DiscoverVisitorFragment;

import java.util.ArrayList;

public class DiscoverPagerFragment extends ViewPagerFragment {
    /**
     * refresh does nothing while this is null.
     */
    MyMainFragment myFragment = null;

    @Override
    protected ArrayList<ChannelItem> getUserChannelLists() {
        // The returned list is the shared static instance from DiscoverChannels, not a copy, so
        // changes made through it are seen by every caller.
        if (ServerConfig.APP_Name == ServerConfig.APP_Photo) {
            return DiscoverChannels.photoChannels;
        }
        return DiscoverChannels.mainChannels;
    }

    @Override
    protected Fragment initFragment(String channelName) {
        // The name must match the title stored in DiscoverChannels exactly; any other name yields
        // a blank Fragment.
        if (channelName.equals("发现")) {
            if (ServerConfig.APP_Name == ServerConfig.APP_Photo) {
                return new DiscoverPhotoVisitorFragment();
            }
            return new DiscoverVisitorFragment();
        }
        return new Fragment();
    }

    public void refresh() {
        if (myFragment != null) {
            myFragment.refresh();
        }
    }
}
