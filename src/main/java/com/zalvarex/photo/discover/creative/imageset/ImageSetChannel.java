package com.zalvarex.photo.discover.creative.imageset;

import com.zalvarex.photo.ChannelItem;

import java.util.ArrayList;

/**
 * Holds fixed channel lists that static initialisers fill once, when the class is first loaded.
 * The lists are public, static and mutable, so every user shares the same instances.
 * ImageSetActivity reads defaultChannels for its tabs.
 */
public class ImageSetChannel {
	public static ArrayList<ChannelItem> defaultChannels=new ArrayList<ChannelItem>();
	static
	{
		defaultChannels.add(new ChannelItem("", "1", "全部", 1, 1));
		defaultChannels.add(new ChannelItem("", "3", "标签", 3, 1));
		
	}
		
	public static ArrayList<ChannelItem> defaultUserChannels=new ArrayList<ChannelItem>();
	static
	{
		defaultUserChannels.add(new ChannelItem("", "1", "全部", 1, 1));
		defaultUserChannels.add(new ChannelItem("", "3", "标签", 3, 1));
		
	}
	public static ArrayList<ChannelItem> filterChannels=new ArrayList<ChannelItem>();
	static
	{
		filterChannels.add(new ChannelItem("", "1","全部", 1, 1));	
	}
}
