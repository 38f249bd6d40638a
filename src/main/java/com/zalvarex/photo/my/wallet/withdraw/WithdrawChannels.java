/*
 * Holds a shared, statically built channel list with one entry, named with the same all-records
 * label the fragment treats as no type filter.
 */
package com.zalvarex.photo.my.wallet.withdraw;

import com.zalvarex.photo.ChannelItem;

import java.util.ArrayList;

public class WithdrawChannels {
	public static ArrayList<ChannelItem> homeChannels = new ArrayList<ChannelItem>();

	static {
		homeChannels.add(new ChannelItem("", "1", "全部",1, 1));
	}
	
}
