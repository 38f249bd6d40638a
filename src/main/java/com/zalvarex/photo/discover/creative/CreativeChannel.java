/*
 * Holds the fixed channel and category lists for the creative reading screens as public static
 * lists, filled once by the static initializer when the class is first loaded.
 * CreativeMainActivity returns channelItems and CreativeWorksTagActivity returns tagChannels
 * straight from their channel hooks, so both screens share these same list objects, and any change
 * made through one reference is seen by every later reader.
 */
package com.zalvarex.photo.discover.creative;

import com.zalvarex.photo.ChannelItem;

import java.util.ArrayList;

public class CreativeChannel {
	/**
	 * Tabs of the main creative screen; the first entry is labelled "全部", which
	 * CreativeMainActivity.initFragment treats as the unfiltered tab.
	 */
	public static ArrayList<ChannelItem> channelItems = new ArrayList<ChannelItem>();
	/**
	 * Holds a single entry, the only tab of the tag screen.
	 */
	public  static ArrayList<ChannelItem> tagChannels = new ArrayList<ChannelItem>();
	
	public static ArrayList<ChannelItem> novelItems = new ArrayList<ChannelItem>();
	public static ArrayList<ChannelItem> comicItems = new ArrayList<ChannelItem>();
	
	static{
		tagChannels.add(new ChannelItem("", "1", "全部", 1, 1));
		channelItems.add(new ChannelItem("","1", "全部", 1, 1));
		channelItems.add(new ChannelItem("","2", "小说", 2, 2));
		// The two literals never match, so this test is always true, the entry is always added and
		// channelItems ends with five entries.
		if (!"Main".equals("QQ")) {
		   channelItems.add(new ChannelItem("","3", "漫画", 3, 3));
		}
		channelItems.add(new ChannelItem("","4", "史书", 4, 4));
		channelItems.add(new ChannelItem("","5", "古典", 5, 5));
		
		
		// Ids repeat within these lists: novelItems uses "1" twice and comicItems repeats "1", "8"
		// and "9", so an id alone does not pick out one entry.
		novelItems.add(new ChannelItem("","1", "热门", 1, 1));
		novelItems.add(new ChannelItem("","1", "武侠", 1, 1));
		novelItems.add(new ChannelItem("","2", "古典", 2, 2));
		novelItems.add(new ChannelItem("","3", "科幻", 3, 3));
		novelItems.add(new ChannelItem("","4", "玄幻", 4, 4));
		novelItems.add(new ChannelItem("","5", "推理", 5, 5));
		novelItems.add(new ChannelItem("","6", "青春", 5, 5));
		novelItems.add(new ChannelItem("","7", "穿越", 5, 5));
		novelItems.add(new ChannelItem("","8", "军事", 5, 5));
		novelItems.add(new ChannelItem("","9", "影视", 5, 5));

		comicItems.add(new ChannelItem("","1", "全部", 1, 1));
		comicItems.add(new ChannelItem("","1", "连载中", 1, 1));
		comicItems.add(new ChannelItem("","4", "已完结", 4, 4));
		comicItems.add(new ChannelItem("","1", "热血少年", 1, 1));
		comicItems.add(new ChannelItem("","2", "体育竞技", 2, 2));
		comicItems.add(new ChannelItem("","5", "侦探推理", 5, 5));
		comicItems.add(new ChannelItem("","9", "少女爱情", 5, 5));
		comicItems.add(new ChannelItem("","9", "科幻魔幻", 5, 5));
		comicItems.add(new ChannelItem("","9", "恐怖灵异", 5, 5));
		comicItems.add(new ChannelItem("","9", "奇幻冒险", 5, 5));
		comicItems.add(new ChannelItem("","6", "校园", 5, 5));
		comicItems.add(new ChannelItem("","3", "搞笑", 3, 3));
		comicItems.add(new ChannelItem("","7", "百合", 5, 5));
		comicItems.add(new ChannelItem("","8", "耽美", 5, 5));
		comicItems.add(new ChannelItem("","8", "后宫", 5, 5));
		comicItems.add(new ChannelItem("","8", "社会", 5, 5));
		comicItems.add(new ChannelItem("","8", "战争", 5, 5));
		comicItems.add(new ChannelItem("","8", "宠物", 5, 5));
	}
}
