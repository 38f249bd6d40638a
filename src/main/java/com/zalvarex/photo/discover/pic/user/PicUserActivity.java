/*
 * Shows one user's pictures as paged channels, using the user id, name and photo passed in the
 * starting intent. The base pager activity takes its channel list from
 * PicChannels.defaultUserChannels. It asks initFragment for each channel's fragment, and each
 * fragment that initFragment builds receives this user's id.
 */
package com.zalvarex.photo.discover.pic.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.pic.PicChannels;
import com.zalvarex.photo.discover.pic.album.list.PicAlbumListFragment;
import com.zalvarex.photo.discover.pic.tags.list.PicTagListFragment;

import java.util.ArrayList;

public class PicUserActivity extends AppViewPagerActivity
{
 
	String userId = "";
	String userName = "";
	String userPhoto = "";
	String title = "";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_view_pager_base;
	}

	@Override
	public boolean hasTitleIcon() {
		return true;
	}

	@Override
	public String getIcon() {
		return userPhoto;
	}
	
	@Override
	protected  void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// Read before super.onCreate so these fields are already set if the base class builds
		// channel fragments during its own onCreate.
		userId = intent.getStringExtra("userId");
		userName = intent.getStringExtra("userName");
 
		super.onCreate(savedInstanceState);
		
		// Returned by getIcon for the title icon.
		userPhoto = intent.getStringExtra("userPhoto");
		String dispName = userName; 
		// The title falls back to the user id when the "userName" extra is missing or empty.
		if (dispName == null || TextUtils.isEmpty(dispName)) {
			dispName = userId;
		}
		getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt,
				-1,dispName,this);
	}
	

	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		return PicChannels.defaultUserChannels;
	}

	@Override
	protected Fragment initFragment(String channelName) {
		Fragment fragment = null;
		if (channelName.equals("全部")) {
			fragment = new PicUserFragment();
			((PicUserFragment)fragment).setUserId(userId);
	 
		} else if (channelName.equals("专辑")) {
			// The album list also gets the user name and Type_User, so it lists this user's
			// albums.
			fragment = new PicAlbumListFragment();
			((PicAlbumListFragment)fragment).setUserId(userId);
			((PicAlbumListFragment)fragment).setUserName(userName);
			((PicAlbumListFragment)fragment).setType(PicAlbumListFragment.Type_User);
		} else if(channelName.equals("标签")){
			fragment = new PicTagListFragment();
			((PicTagListFragment)fragment).setUserId(userId);
			((PicTagListFragment)fragment).setType(0);
		} else {
			fragment = new Fragment();
		}
		return fragment;
	}
 
}
