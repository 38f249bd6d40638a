/*
 * Supplies AppViewPagerActivity with what it needs for the wallet screen: the wallet title, the
 * shared view-pager layout, an empty menu list, the channel list from WalletChannels, and a
 * WalletFragment for each page the base class requests.
 */
package com.zalvarex.photo.my.wallet;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;

import java.util.ArrayList;

public class WalletActivity extends AppViewPagerActivity {

	@Override
	public String getTitleString() {
		return getString(R.string.wallet);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_view_pager_base;
	}

	@Override
	public ArrayList<String> getMenuList() {
		ArrayList<String> menus = new ArrayList<String>();
		getIntent().getBooleanExtra("hasMenu", false);
		// Always returns an empty list, so no menu entries are offered.
		return menus;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		return WalletChannels.defaultUserChannels;
	}

	@Override
	protected Fragment initFragment(String channelName) {
		// channelName is ignored, so every channel gets its own new WalletFragment showing the
		// same wallet view.
		WalletFragment f =  new WalletFragment();
		return f;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	

}
