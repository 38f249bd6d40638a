package com.zalvarex.photo.my.wallet.withdraw;

import android.support.v4.app.Fragment;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;

import java.util.ArrayList;

/**
 * 提现记录: this account's withdraw requests (/api/wallet/withdraw/query).
 */
public class WithdrawListActivity extends AppViewPagerActivity {

	@Override
	public String getTitleString() {
		return getString(R.string.withdraw_list);
	}

	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		return WithdrawChannels.homeChannels;
	}

	@Override
	protected Fragment initFragment(String channelName) {
		return new WithdrawListFragment();
	}
}
