/*
 * Message pager fragment that chooses its channel list by app variant and gives every channel tab
 * a new MsgGridTabFragment.
 */
package com.zalvarex.photo.chat.msg;

import android.support.v4.app.Fragment;

import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.ViewPagerFragment;
import com.zalvarex.photo.config.ServerConfig;

import java.util.ArrayList;

public class MsgAllFragment extends ViewPagerFragment{
	protected ArrayList<ChannelItem> getUserChannelLists() {
		// Both lists hold the single "全部" channel set up in MsgChannels.
		return ServerConfig.APP_Name == ServerConfig.APP_Photo ? MsgChannels.photoChannels : MsgChannels.pageChannels;
	}
	@Override
	protected Fragment initFragment(String channelName){
		Fragment f = new MsgGridTabFragment();
		return f;
	}
}
