package com.zalvarex.photo.video.channels;

import com.zalvarex.photo.ChannelItem;

import java.util.ArrayList;

/**
 * Tab tables of the video channel screens, filled once when the class loads. The names are the
 * keys that the screens' initFragment compares against: selectChannels starts with "关注" (the
 * channels the user follows) and "全部" and goes on with channel tags; circleNearChannels is the
 * one tab of the map-box screen; detailChannels the one tab of a channel's own page.
 */
public class VideoChannelNames {

	public static ArrayList<ChannelItem> selectChannels = new ArrayList<ChannelItem>();

	public static ArrayList<ChannelItem> circleNearChannels = new ArrayList<ChannelItem>();

	public static ArrayList<ChannelItem> detailChannels = new ArrayList<ChannelItem>();

	static {
		selectChannels.add(new ChannelItem("", "1", "关注", 1, 1));
		selectChannels.add(new ChannelItem("", "2", "全部", 2, 1));
		selectChannels.add(new ChannelItem("", "3", "生活", 3, 1));
		selectChannels.add(new ChannelItem("", "4", "旅行", 4, 1));
		selectChannels.add(new ChannelItem("", "5", "美食", 5, 1));
		selectChannels.add(new ChannelItem("", "6", "音乐", 6, 1));

		circleNearChannels.add(new ChannelItem("", "1", "附近", 1, 1));

		detailChannels.add(new ChannelItem("", "1", "全部", 1, 1));
	}
}
