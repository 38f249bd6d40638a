/*
 * Holds fixed channel lists for the view-pager screens. defaultChannels has two entries with ids
 * "1" and "2", labelled reverse order and in order. chapterDetailChannels has a single "all"
 * entry.
 */
package com.zalvarex.photo.discover.creative.novel;

import com.zalvarex.photo.ChannelItem;

import java.util.ArrayList;

public class NovelChannels {
	
	
	public static ArrayList<ChannelItem> defaultChannels = new ArrayList<ChannelItem>();
	static {
		defaultChannels.add(new ChannelItem("", "1", "倒序", 1, 1));
		defaultChannels.add(new ChannelItem("", "2", "顺序", 1, 1));
	}
	
	
	public static ArrayList<ChannelItem> chapterDetailChannels = new ArrayList<ChannelItem>();
	static {
		chapterDetailChannels.add(new ChannelItem("", "1", "全部", 1, 1));
	}
}
