/*
 * Holds the default channel list, which the static block fills with two entries when the class
 * first loads; the list is public and can be changed by any caller.
 */
package com.zalvarex.photo.article;

import com.zalvarex.photo.ChannelItem;

import java.util.ArrayList;

public class ArticleChannels {
	public static ArrayList<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>();
	static {
		defaultUserChannels.add(new ChannelItem("", "1", "我的", 1, 1));
		defaultUserChannels.add(new ChannelItem("", "2", "全体", 2, 1));
	}
}
