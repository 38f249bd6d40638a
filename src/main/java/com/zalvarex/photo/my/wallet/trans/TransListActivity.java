package com.zalvarex.photo.my.wallet.trans;

import android.support.v4.app.Fragment;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.my.wallet.redbag.RedbagChannels;
import com.zalvarex.photo.my.wallet.redbag.RedbagListReceiveFragment;

import java.util.ArrayList;

/**
 * 交易记录: every money move of this account's wallet, red packets sent and received
 * (/api/wallet/trans/query with no type).
 */
public class TransListActivity extends AppViewPagerActivity {

	@Override
	public String getTitleString() {
		return getString(R.string.trans_list);
	}

	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		return RedbagChannels.homeChannels;
	}

	@Override
	protected Fragment initFragment(String channelName) {
		RedbagListReceiveFragment f = new RedbagListReceiveFragment();
		f.setType("");
		return f;
	}
}
