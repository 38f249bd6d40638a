/*
 * Builds the static channel lists for MyMainPagerFragment when the class loads: the main build
 * gets "我" then "发现", and the photo build gets only "我".
 */
package com.zalvarex.photo.my;

import com.zalvarex.photo.ChannelItem;

import java.util.ArrayList;

public class MyMainChannels {
    public static ArrayList<ChannelItem> mainChannels = new ArrayList<ChannelItem>();
    public static ArrayList<ChannelItem> photoChannels = new ArrayList<ChannelItem>();

    static {
        // Insertion order sets the tab order; the titles must match the strings tested in
        // MyMainPagerFragment.initFragment.
        mainChannels.add(new ChannelItem("", "1", "我", 1, 1));
        mainChannels.add(new ChannelItem("", "1", "发现", 1, 1));
        photoChannels.add(new ChannelItem("", "1", "我", 1, 1));
    }
}
