/*
 * Pager screen for registering with an invite code. It supplies the title, the shared pager layout
 * and the channel list from InviteChannels.defaultUserChannels. For every channel it builds a
 * fresh InviteRegistFragment, so each page shows the same registration form.
 */
package com.zalvarex.photo.my.invite.regist;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.my.invite.InviteChannels;

import java.util.ArrayList;

public class InviteRegistActivity extends AppViewPagerActivity {

	@Override
	public String getTitleString() {
		return getString(R.string.invite_regist_title);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_view_pager_base;
	}

	@Override
	public ArrayList<String> getMenuList() {
		// The list is returned empty whatever the "hasMenu" extra holds.
		ArrayList<String> menus = new ArrayList<String>();
		boolean b = getIntent().getBooleanExtra("hasMenu", false);

		return menus;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		// A static shared list; changes made to it would affect every user of InviteChannels.
		return InviteChannels.defaultUserChannels;
	}

	@Override
	protected Fragment initFragment(String channelName) {
		// channelName is ignored; each call returns a new fragment.
		InviteRegistFragment f = new InviteRegistFragment();
		return f;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
