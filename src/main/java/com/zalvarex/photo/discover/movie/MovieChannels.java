/*
 * Static channel tables for the movie screens, filled once when the class loads; detailChannels is
 * what MovieDetailActivity returns as its pager channels.
 */
package com.zalvarex.photo.discover.movie;

import com.zalvarex.photo.ChannelItem;

import java.util.ArrayList;

public class MovieChannels {

	//频道
	public static ArrayList<ChannelItem> homeChannels = new ArrayList<ChannelItem>();		

	//电影详情
	public static ArrayList<ChannelItem> detailChannels = new ArrayList<ChannelItem>();		
	static {
		// The first two entries share id 1 and order 1, and differ only in their names.
		homeChannels.add(new ChannelItem("","1","动态",1,1));
		homeChannels.add(new ChannelItem("","1","全部",1,1));

		homeChannels.add(new ChannelItem("","2","动作",2,1));
		homeChannels.add(new ChannelItem("","3","喜剧",3,1));
		homeChannels.add(new ChannelItem("","5","爱情",5,0));
		homeChannels.add(new ChannelItem("","6","科幻",6,0));
		homeChannels.add(new ChannelItem("","7","悬疑",7,0));
		homeChannels.add(new ChannelItem("","8","恐怖",8,0));
		homeChannels.add(new ChannelItem("","9","剧情",9,1));
		homeChannels.add(new ChannelItem("","10","古装",10,1));
		
		//电影详情频道
		detailChannels.add(new ChannelItem("","1","简介",1,1));
		// These names must match the strings MovieDetailActivity.initFragment compares against; a
		// name it does not recognise gets an empty placeholder fragment.
		detailChannels.add(new ChannelItem("","2","动态",2,1));
	}
}
