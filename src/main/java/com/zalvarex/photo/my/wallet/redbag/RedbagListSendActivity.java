package com.zalvarex.photo.my.wallet.redbag;

import android.support.v4.app.Fragment;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;

import java.util.ArrayList;

/**
 * 发出的红包: the red packets this account sent (/api/wallet/trans/query, type "send").
 */
public class RedbagListSendActivity extends AppViewPagerActivity {

	/** The list "type" that keeps the red packets sent by this account. */
	public static final String Type_Send = "send";

	@Override
	public String getTitleString() {
		return getString(R.string.redbag_send);
	}

	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		return RedbagChannels.homeChannels;
	}

	@Override
	protected Fragment initFragment(String channelName) {
		RedbagListReceiveFragment f = new RedbagListReceiveFragment();
		f.setType(Type_Send);
		return f;
	}
}
