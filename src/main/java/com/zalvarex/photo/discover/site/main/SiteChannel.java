/*
 * Builds once, when the class loads, the static channel tab list that SiteMainActivity hands to
 * its pager, so all users share the same list object.
 */
package com.zalvarex.photo.discover.site.main;

import com.zalvarex.photo.ChannelItem;

import java.util.ArrayList;

public class SiteChannel {
	
	public static ArrayList<ChannelItem> channelItems =  new ArrayList<ChannelItem>();
	static {
		// SiteMainActivity.initFragment matches this exact title text to build an unfiltered site
		// list, so renaming it changes that behaviour.
		channelItems.add(new ChannelItem("", "1", "全部", 1, 1)); //全部
		channelItems.add(new ChannelItem("", "2", "视频", 2, 2));
		channelItems.add(new ChannelItem("", "3", "新闻", 3, 3));
		channelItems.add(new ChannelItem("", "4", "搞笑", 4, 4));
		channelItems.add(new ChannelItem("", "5", "影视", 5, 5));
		channelItems.add(new ChannelItem("", "5", "游戏", 5, 5));
		
	}
}
