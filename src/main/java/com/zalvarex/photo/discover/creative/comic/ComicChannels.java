/*
 * Builds, once at class load, a shared public list of two default ChannelItem entries that any
 * caller sees and can modify.
 */
package com.zalvarex.photo.discover.creative.comic;

import com.zalvarex.photo.ChannelItem;

import java.util.ArrayList;

public class ComicChannels {
	public static ArrayList<ChannelItem> defaultChannels = new ArrayList<ChannelItem>();
	static {
		defaultChannels.add(new ChannelItem("", "1", "倒序", 1, 1));
		defaultChannels.add(new ChannelItem("", "2", "顺序", 2, 2));
	}

}
