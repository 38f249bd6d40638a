/*
 * Public static channel lists, filled once when the class loads and shared by every reader.
 * pageChannels and photoChannels each hold one entry, and mainChannels holds three.
 */
package com.zalvarex.photo.chat.msg;

import com.zalvarex.photo.ChannelItem;

import java.util.ArrayList;

public class MsgChannels {
	public  static ArrayList<ChannelItem> pageChannels = new ArrayList<ChannelItem>();
	public  static ArrayList<ChannelItem> mainChannels = new ArrayList<ChannelItem>();
	public  static ArrayList<ChannelItem> photoChannels = new ArrayList<ChannelItem>();
	static{
		pageChannels.add(new ChannelItem("", "1", "全部",1, 1));
		photoChannels.add(new ChannelItem("", "1", "全部",1, 1));
		mainChannels.add(new ChannelItem("", "1", "全部",1, 1));
		// All mainChannels entries reuse id "1" and the same numbers, and differ only in label.
		mainChannels.add(new ChannelItem("", "1", "聊天",1, 1));
		mainChannels.add(new ChannelItem("", "1", "系统",1, 1));
	}
}
