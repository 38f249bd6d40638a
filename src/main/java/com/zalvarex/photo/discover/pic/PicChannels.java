/*
 * Holds the static channel lists that the picture screens give to their view pager, filled once by
 * the static initializer when the class is first used. PicMainActivity picks photoChannels or
 * defaultChannels, and PicFilterViewActivity uses filterChannels.
 */
package com.zalvarex.photo.discover.pic;

import com.zalvarex.photo.ChannelItem;

import java.util.ArrayList;

public class PicChannels {
	public static ArrayList<ChannelItem> photoChannels = new ArrayList<ChannelItem>();
	public static ArrayList<ChannelItem> defaultChannels = null;
	public static ArrayList<ChannelItem> defaultUserChannels = null;
	public static ArrayList<ChannelItem> filterChannels = null;

	static {
		photoChannels.add(new ChannelItem("", "1", "最近", 1, 1));
		photoChannels.add(new ChannelItem("", "1", "摄影", 1, 1));
		photoChannels.add(new ChannelItem("", "1", "人像", 1, 1));
		photoChannels.add(new ChannelItem("", "1", "自拍", 1, 1));
		photoChannels.add(new ChannelItem("", "1", "风景", 1, 1));
		photoChannels.add(new ChannelItem("", "1", "婚纱", 1, 1));
		photoChannels.add(new ChannelItem("", "1", "微距", 1, 1));
	
		// Names matter here: PicMainActivity.initFragment chooses a fragment by channel name, so
		// "全部" and "标签" get their own fragments and every other name becomes a PicListFragment
		// filtered by that name.
		defaultChannels = new ArrayList<ChannelItem>();
		defaultChannels.add(new ChannelItem("", "1", "全部", 1, 1));
		defaultChannels.add(new ChannelItem("", "5", "明星", 5, 1));
		defaultChannels.add(new ChannelItem("", "6", "摄影", 6, 0));
		defaultChannels.add(new ChannelItem("", "7", "宠物", 7, 0));
		defaultChannels.add(new ChannelItem("", "8", "壁纸", 8, 0));
		defaultChannels.add(new ChannelItem("", "9", "动漫", 9, 0)); 
		defaultChannels.add(new ChannelItem("", "12", "搞笑", 12, 0));  
		defaultChannels.add(new ChannelItem("", "13", "标签", 13, 1));
	
		defaultUserChannels = new ArrayList<ChannelItem>();
		defaultUserChannels.add(new ChannelItem("", "1", "全部", 1, 1));
		defaultUserChannels.add(new ChannelItem("", "3", "标签", 3, 1));
	 	
		// Only "全部" is listed, so the filter screen has a single page.
		filterChannels = new ArrayList<ChannelItem>();
		filterChannels.add(new ChannelItem("", "1", "全部", 1, 1));
	}
}
