/*
 * Shows the sites of one user in a single-tab view pager, with the user id and name taken from the
 * launching intent. The title becomes the "my sites" text when that id matches the logged-in user,
 * otherwise the user's name plus a suffix, or stays the default site title when no name is given.
 * The one fragment is a SiteListFragment bound to that user.
 */
package com.zalvarex.photo.discover.site.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class SiteUserActivity extends AppViewPagerActivity {

	/**
	 * Overwritten in onCreate from the intent extras and may then be null if an extra is absent.
	 */
	private String userId = "";
	private String userName = "";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_view_pager_base;
	}

	@Override
	public String getTitleString() {
		return getString(R.string.site);

	}

	@Override
	public ArrayList<String> getMenuList() {
		ArrayList<String> s = new ArrayList<String>();
		// Empty, so no overflow entries are offered and onMenuClick has nothing to handle.
		return s;
	}

	@Override
	protected void onMenuClick(int pos) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate, so userId and userName are already set for any
		// initFragment call made while the base class builds its pages.
		userId = getIntent().getStringExtra("userId");
		userName = getIntent().getStringExtra("userName");
		super.onCreate(savedInstanceState);
		
		String curUserId = PreferenceUtils.getUserId();
		// A missing userId extra leaves userId null; equals then returns false and the name branch
		// is used.
		if (curUserId.equals(userId)) {
			getTopBarView().setTitle(getString(R.string.site_my));
		} else{
			if(userName == null || StringUtils.isEmpty(userName)){
				//ignore Title name
			} else{
				getTopBarView().setTitle(userName + getString(R.string.site_suffix));
			}
		}

	}

	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		ArrayList<ChannelItem> s = new ArrayList<ChannelItem>() ;
		// Only one channel exists, so initFragment ignores the channel name.
		s.add( new ChannelItem("", "", "站点", 1, 1) );
		return s;
	}

	@Override
	protected Fragment initFragment(String channelName) {
		SiteListFragment newfragment = new SiteListFragment();
		newfragment.setUserId(userId);
		newfragment.setUserName(userName);
		
		return newfragment;
	}

	@Override
	protected void onChannelMoreClick(View v) {
		ToastUtil.showMessage("channel more");
	}
	
}
