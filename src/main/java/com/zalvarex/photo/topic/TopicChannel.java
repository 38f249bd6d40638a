package com.zalvarex.photo.topic;

import com.zalvarex.photo.ChannelItem;

import java.util.ArrayList;

/**
 * Tab tables of the hobby-circle screens, filled once when the class loads. The names are the keys
 * that the screens' initFragment compares against: topicChannels must be exactly "话题" and "圈子",
 * selectChannels starts with "关注" and "全部" and goes on with circle tags, and a circle's own page
 * fills only "全部".
 */
public class TopicChannel {

	public static ArrayList<ChannelItem> topicChannels = new ArrayList<ChannelItem>();

	public static ArrayList<ChannelItem> selectChannels = new ArrayList<ChannelItem>();

	public static ArrayList<ChannelItem> circleDetailChannels = new ArrayList<ChannelItem>();

	public static ArrayList<ChannelItem> circleNearChannels = new ArrayList<ChannelItem>();

	static {
		topicChannels.add(new ChannelItem("", "1", "话题", 1, 1));
		topicChannels.add(new ChannelItem("", "2", "圈子", 2, 1));

		// The tags after "关注" and "全部" are the fixed tags of the campus, scenic-spot and
		// business-area circles.
		selectChannels.add(new ChannelItem("", "1", "关注", 1, 1));
		selectChannels.add(new ChannelItem("", "2", "全部", 2, 1));
		selectChannels.add(new ChannelItem("", "3", "校园", 3, 1));
		selectChannels.add(new ChannelItem("", "4", "景区", 4, 1));
		selectChannels.add(new ChannelItem("", "5", "商圈", 5, 1));

		circleDetailChannels.add(new ChannelItem("", "1", "全部", 1, 1));

		circleNearChannels.add(new ChannelItem("", "1", "附近", 1, 1));
	}
}
