/*
 * Holds the single channel that both invite activities return as their pager channel list.
 */
package com.zalvarex.photo.my.invite;

import com.zalvarex.photo.ChannelItem;

import java.util.ArrayList;

public class InviteChannels {
	// 用户栏目
	public static ArrayList<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>(); 
	static { 
		defaultUserChannels.add(new ChannelItem("", "1", "全部", 1, 1));
	}
}
