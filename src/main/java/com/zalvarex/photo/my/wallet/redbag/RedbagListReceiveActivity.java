package com.zalvarex.photo.my.wallet.redbag;

import android.support.v4.app.Fragment;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;

import java.util.ArrayList;

/**
 * 收到的红包: the red packets this account claimed (/api/wallet/trans/query, type "receive").
 */
public class RedbagListReceiveActivity extends AppViewPagerActivity {

	/** The list "type" that keeps the red packets claimed by this account. */
	public static final String Type_Receive = "receive";

	@Override
	public String getTitleString() {
		return getString(R.string.redbag_receive);
	}

	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		return RedbagChannels.homeChannels;
	}

	@Override
	protected Fragment initFragment(String channelName) {
		RedbagListReceiveFragment f = new RedbagListReceiveFragment();
		f.setType(Type_Receive);
		return f;
	}
}
