/*
 * Holds the fixed, ordered list of six pager channels, built once in a static block. Their names
 * must match the literals that VisitRecordActivity.initFragment compares against.
 */
package com.zalvarex.photo.my.record;

import com.zalvarex.photo.ChannelItem;

import java.util.ArrayList;

public class VisitRecordChannels {
	public static ArrayList<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>();

	static {
		defaultUserChannels.add(new ChannelItem("", "1", "全部", 1, 1));
		defaultUserChannels.add(new ChannelItem("", "2", "原创", 2, 1));
		defaultUserChannels.add(new ChannelItem("", "3", "链接", 3, 1));
		defaultUserChannels.add(new ChannelItem("", "4", "文章", 4, 1));
		defaultUserChannels.add(new ChannelItem("", "5", "图书", 5, 1));
		defaultUserChannels.add(new ChannelItem("", "6", "电影", 6, 1));
	}
}
