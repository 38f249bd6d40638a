/*
 * Movie home screen, built from the hooks of AppViewPagerActivity. It supplies the title, the
 * channel list from MovieChannels.homeChannels, one fragment per channel from initFragment, and a
 * menu with a share entry.
 */
package com.zalvarex.photo.discover.movie;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.circle.CircleItemListFragment;
import com.zalvarex.photo.discover.movie.grid.MovieGridFragment;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;

public class MovieHomeActivity extends AppViewPagerActivity {

	@Override
	public String getTitleString() {
		
		return getString(R.string.movie);
	}
	
	@Override
	public ArrayList<String> getMenuList(){
		
		ArrayList<String> menus = new ArrayList<String>();

		// Visitor users get an empty menu, so position 0 exists only for other users.
		if(!PreferenceUtils.isUserVisitor())
		{
			menus.add(getString(R.string.movie_share));
		}
		
		return menus;
	}

	@Override
	protected void onMenuClick(int pos) {

		// Position 0 is the single share entry that getMenuList adds.
		switch (pos) {
		case 0:

			bookShareMain();

			break;
		}
	}
	
	
	private void bookShareMain() {

		Intent i = new Intent(this, MovieShareActivity.class);
		startActivity(i);
		// Finishing after the start swaps this screen for the share screen. MovieShareActivity
		// does the same in reverse, so the two replace each other instead of stacking.
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		return MovieChannels.homeChannels;
	}

	
	@Override
	protected Fragment initFragment(String channelName) {	
		Fragment fragment;
		// Both "互动" and "动态" give a circle list fixed to the channel "电影". "全部" gives a grid with
		// no type. Any other name is passed to the grid as its type filter.
		if (channelName.equals("互动")) {
			
			fragment = new CircleItemListFragment();
			((CircleItemListFragment)fragment).setChannelName("电影");
		} else if (channelName.equals("动态")) {

			fragment =  new CircleItemListFragment();
			((CircleItemListFragment)fragment).setChannelName("电影");
			
		} else if (channelName.equals("全部")) {

			fragment = new MovieGridFragment();
			
		} else {
			fragment = new MovieGridFragment();
			((MovieGridFragment) fragment).setType(channelName);
		}
		return fragment;
	}
	

}
