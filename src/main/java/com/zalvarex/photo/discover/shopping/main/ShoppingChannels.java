/*
 * Holds fixed channel lists used as defaults: two alternative user channel sets and a pool of
 * other channels. Each list is built once, when the class is first loaded. Each is exposed as a
 * public mutable static field, so any change a caller makes is seen by every later reader.
 */
package com.zalvarex.photo.discover.shopping.main;

import com.zalvarex.photo.ChannelItem;

import java.util.ArrayList;

public class ShoppingChannels {


	/**
	 * Each entry passes an empty first argument, a string id, a display label, a number equal to
	 * the id and a trailing 0 or 1 flag. Here ids 1 to 4 carry flag 1 and id 6 carries 0, with no
	 * id 5.
	 */
	public static ArrayList<ChannelItem> defaultUserChannels1;
	static {
		defaultUserChannels1 = new ArrayList<ChannelItem>();
		defaultUserChannels1.add(new ChannelItem("", "1", "全部", 1, 1));		
		defaultUserChannels1.add(new ChannelItem("", "2", "电影", 2, 1));	
		defaultUserChannels1.add(new ChannelItem("", "3", "娱乐", 3, 1));		
		defaultUserChannels1.add(new ChannelItem("", "4", "科技", 4, 1));

		defaultUserChannels1.add(new ChannelItem("", "6", "搞笑", 6, 0));		
	}

	/**
	 * Ids run from 1 to 14 in list order. Flag 1 is set on ids 1 to 5 and on id 14, and flag 0 on
	 * ids 6 to 13.
	 */
	public static ArrayList<ChannelItem> defaultUserChannels;

	/**
	 * 以下是静态数据
	 */
	static {
		defaultUserChannels = new ArrayList<ChannelItem>();
		defaultUserChannels.add(new ChannelItem("", "1", "全部", 1, 1));
		defaultUserChannels.add(new ChannelItem("", "2", "社会", 2, 1));
		defaultUserChannels.add(new ChannelItem("", "3", "娱乐", 3, 1));
		defaultUserChannels.add(new ChannelItem("", "4", "科技", 4, 1));
		defaultUserChannels.add(new ChannelItem("", "5", "互联网", 5, 1));
		
		defaultUserChannels.add(new ChannelItem("", "6", "体育", 6, 0));
		defaultUserChannels.add(new ChannelItem("", "7", "财经", 7, 0));		
		defaultUserChannels.add(new ChannelItem("", "8", "女人", 8, 0));		
		defaultUserChannels.add(new ChannelItem("", "9", "搞笑", 9, 0));		
		defaultUserChannels.add(new ChannelItem("",  "10", "生活", 10, 0));		
		defaultUserChannels.add(new ChannelItem("",  "11", "汽车", 11, 0));		
		defaultUserChannels.add(new ChannelItem("",  "12", "时尚", 12, 0));		
		defaultUserChannels.add(new ChannelItem("",  "13", "电影", 13, 0));	
		defaultUserChannels.add(new ChannelItem("",  "14", "军事", 14, 1));	
	}

	/**
	 * Numbering continues from 15 to 41, with no id 33, so these ids do not clash with
	 * defaultUserChannels. Every entry here has flag 0.
	 */
	public static ArrayList<ChannelItem> defaultOtherChannels;

	static {
		defaultOtherChannels = new ArrayList<ChannelItem>();		
		defaultOtherChannels.add(new ChannelItem("", "15", "国际", 15, 0));
		defaultOtherChannels.add(new ChannelItem("", "16", "国内", 16, 0));
		defaultOtherChannels.add(new ChannelItem("", "17", "足球", 17, 0));
		defaultOtherChannels.add(new ChannelItem("", "18", "NBA", 18, 0));
		
		defaultOtherChannels.add(new ChannelItem("", "19", "CBA", 19, 0));
		defaultOtherChannels.add(new ChannelItem("", "20", "房产", 20, 0));
		defaultOtherChannels.add(new ChannelItem("", "21", "游戏", 21, 0));
		defaultOtherChannels.add(new ChannelItem("", "22", "电台", 22, 0));
		defaultOtherChannels.add(new ChannelItem("", "23", "情感", 23, 0));
		
		defaultOtherChannels.add(new ChannelItem("", "24", "数码", 24, 0));
		defaultOtherChannels.add(new ChannelItem("", "25", "移动", 25, 0));
		defaultOtherChannels.add(new ChannelItem("", "26", "彩票", 26, 0));
		defaultOtherChannels.add(new ChannelItem("", "27", "教育", 27, 0));
		defaultOtherChannels.add(new ChannelItem("", "28", "论坛", 28, 0));
		
		defaultOtherChannels.add(new ChannelItem("", "29", "旅游", 29, 0));
		defaultOtherChannels.add(new ChannelItem("", "30", "手机", 30, 0));
		defaultOtherChannels.add(new ChannelItem("", "31", "博客", 31, 0));
		defaultOtherChannels.add(new ChannelItem("", "32", "家居", 32, 0));
		
		
		defaultOtherChannels.add(new ChannelItem("", "34", "读书", 34, 0));
		defaultOtherChannels.add(new ChannelItem("", "35", "星座", 35, 0));
		defaultOtherChannels.add(new ChannelItem("", "36", "视频", 36, 0));
		defaultOtherChannels.add(new ChannelItem("", "37", "图片", 37, 0));
		defaultOtherChannels.add(new ChannelItem("", "38", "GIF", 38, 0));

		
		defaultOtherChannels.add(new ChannelItem("", "39", "创业", 39, 0));
		defaultOtherChannels.add(new ChannelItem("", "40", "程序员", 40, 0));
		defaultOtherChannels.add(new ChannelItem("", "41", "开源", 41, 0));

	}


	public static ShoppingChannels channelManage;
	private boolean userExist = false;

}
