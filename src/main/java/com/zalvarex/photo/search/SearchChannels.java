/*
 * Holds two static, mutable lists of channel entries, filled by static initializers when the class
 * is first loaded: searchChannels gets a single "全部" entry and mainChannels gets nine. Every entry
 * is built with an empty first argument, "1", and the flags 1 and 1.
 */
package com.zalvarex.photo.search;

import com.zalvarex.photo.ChannelItem;

import java.util.ArrayList;

public class SearchChannels {
	static public ArrayList<ChannelItem> mainChannels = new ArrayList<ChannelItem>();
	static public ArrayList<ChannelItem> searchChannels = new ArrayList<ChannelItem>();
	
    static {
		searchChannels.add(new ChannelItem("","1", "全部", 1, 1));
    }
    static {
		mainChannels.add(new ChannelItem("","1", "全部", 1, 1));
		mainChannels.add(new ChannelItem("","1", "视频", 1, 1));
		mainChannels.add(new ChannelItem("","1", "文章", 1, 1));
		mainChannels.add(new ChannelItem("","1", "图片", 1, 1));
		mainChannels.add(new ChannelItem("","1", "阅读", 1, 1));
		mainChannels.add(new ChannelItem("","1", "电影", 1, 1));
		mainChannels.add(new ChannelItem("","1", "图书", 1, 1));
		mainChannels.add(new ChannelItem("","1", "订阅", 1, 1));
		mainChannels.add(new ChannelItem("","1", "应用", 1, 1));
    }
    
}
