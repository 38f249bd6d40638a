/*
 * Holds the two fixed lists of tab channels for the same-city screen, filled once in the static
 * block when the class loads. CityFragment picks one list by app type and builds each tab in
 * initFragment by matching the channel name exactly. The lists are public and shared, so any
 * change to them is seen by every user.
 */
package com.zalvarex.photo.samecity;

import com.zalvarex.photo.ChannelItem;

import java.util.ArrayList;

public class CityChannels
{
    public static ArrayList<ChannelItem> mainChannels = new ArrayList<ChannelItem>();
    public static ArrayList<ChannelItem> photoChannels = new ArrayList<ChannelItem>();

	static
	{
		mainChannels.add(new ChannelItem("", "1", "推荐", 1, 1));
		mainChannels.add(new ChannelItem("", "1", "动态", 1, 1));
		mainChannels.add(new ChannelItem("", "1", "圈子", 1, 1));
		mainChannels.add(new ChannelItem("", "1", "频道", 1, 1));
		mainChannels.add(new ChannelItem("", "1", "景区", 1, 1));

		mainChannels.add(new ChannelItem("", "1", "美食", 1, 1));
		mainChannels.add(new ChannelItem("", "1", "运动", 1, 1));
		mainChannels.add(new ChannelItem("", "1", "丽人", 1, 1));
		mainChannels.add(new ChannelItem("", "1", "娱乐", 1, 1));


		photoChannels.add(new ChannelItem("", "1", "动态", 1, 1));
		photoChannels.add(new ChannelItem("", "1", "工作室", 1, 1));
		photoChannels.add(new ChannelItem("", "1", "圈子", 1, 1));

	}
}
