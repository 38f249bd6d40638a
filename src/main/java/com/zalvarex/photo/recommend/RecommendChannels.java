/*
 * Static tables of the recommend home tabs: one list for the photo build and one for the main
 * build. The static initializer fills them once when the class loads, and RecommendFragment picks
 * a list and maps each name to a page fragment. The lists are public, static and mutable, so any
 * change is seen by every reader.
 */
package com.zalvarex.photo.recommend;

import com.zalvarex.photo.ChannelItem;

import java.util.ArrayList;

/**
 * this class represent recommend home's 栏目.
 *
 *
 */
public class RecommendChannels {


    /**
     * Each name must match a string tested in RecommendFragment.initFragment; any other name falls
     * through to a tagged RecommendListFragment.
     */
    public static ArrayList<ChannelItem> mainChannels = new ArrayList<ChannelItem>();
    public static ArrayList<ChannelItem> photoChannels = new ArrayList<ChannelItem>();


    static {

            // Entries are listed in the order they are added.
            photoChannels.add(new ChannelItem("", "1", "头条", 1, 1));
            photoChannels.add(new ChannelItem("", "1", "资讯", 1, 1));
            photoChannels.add(new ChannelItem("", "2", "图赏", 2, 1));
            photoChannels.add(new ChannelItem("", "1", "视频", 1, 1));
            photoChannels.add(new ChannelItem("", "2", "频道", 1, 1));
            mainChannels.add(new ChannelItem("", "1", "精选", 1, 1));
            mainChannels.add(new ChannelItem("", "1", "视频", 1, 1));
            mainChannels.add(new ChannelItem("", "2", "频道", 1, 1));
            mainChannels.add(new ChannelItem("", "3", "新闻", 3, 1));
            mainChannels.add(new ChannelItem("", "2", "图片", 2, 1));
            mainChannels.add(new ChannelItem("", "2", "阅读", 2, 1));
            mainChannels.add(new ChannelItem("", "2", "电影", 2, 1));
            mainChannels.add(new ChannelItem("", "2", "图书", 2, 1));
            mainChannels.add(new ChannelItem("", "2", "订阅", 2, 1));
            mainChannels.add(new ChannelItem("", "2", "应用", 2, 1));

    }
}
