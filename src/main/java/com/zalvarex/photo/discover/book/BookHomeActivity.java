/*
 * Book home screen: a view pager whose channels come from BookChannels.homeChannels, each shown by
 * a BookListFragment. For users who are not visitors, the menu holds a single book-sharing entry,
 * which replaces this screen with BookShareActivity.
 */
package com.zalvarex.photo.discover.book;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;

public class BookHomeActivity extends AppViewPagerActivity {

	@Override
	public String getTitleString() {
		return getString(R.string.book);
	}

	@Override
	public ArrayList<String> getMenuList() {
		ArrayList<String> menus = new ArrayList<String>();
		boolean isVisitor = PreferenceUtils.isUserVisitor();
		if (!isVisitor) {
			menus.add(getString(R.string.book_share));
		}
		return menus;
	}

	@Override
	protected void onMenuClick(int pos) {
		// Position 0 is the only entry, the share item that getMenuList adds for users who are not
		// visitors.
		switch (pos) {
		case 0:
			bookShareMain();
			break;
		default:
			break;
		}
	}

	private void bookShareMain() {
		Intent i = new Intent(this, BookShareActivity.class);
		startActivity(i);
		// finish closes the home screen, so going back from the share screen does not return here.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		return BookChannels.homeChannels;
	}

	@Override
	protected Fragment initFragment(String channelName) {
		BookListFragment f = new BookListFragment();
		if (!channelName.equals("全部") && !channelName.equals("分享")) {
			f.setType0(channelName);
		}
		return f;
	}
}
