/*
 * Configures the shared view-pager activity for the app store. It supplies the layout, the title,
 * one menu entry and one channel, and gives each channel page a new AppGridFragment. The menu
 * entry opens NewsListUserActivity for the user id stored in PreferenceUtils.
 */
package com.zalvarex.photo.discover.appstore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.appstore.grid.AppGridFragment;
import com.zalvarex.photo.discover.news.NewsListUserActivity;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;

public class AppStoreMainActivity extends AppViewPagerActivity {


	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_view_pager_base;
	}



	@Override
	public String getTitleString() {
		return this.getString(R.string.appstore);
	}

	@Override
	public ArrayList<String> getMenuList() {
		// Menu positions here match the cases in onMenuClick, so adding an entry needs a matching
		// case there.
		ArrayList<String> menus = new ArrayList<String>();
		menus.add(getString(R.string.news_my));
		return menus;
	}

	@Override
	protected void onMenuClick(int pos) {
		switch(pos){
		case 0:  
			myNews();
			break;
		default:
			break;

		}
	}

	private void myNews() {
		Intent intent = new Intent(this, NewsListUserActivity.class); 
		intent.putExtra("userId", PreferenceUtils.getUserId()); 
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		 
	}


	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		ArrayList<ChannelItem> channels = new ArrayList<ChannelItem>(); 
		// The only channel, so the pager shows a single page.
		channels.add(new ChannelItem("", "1", "全部", 1, 1));
		return channels;
	}

	@Override
	protected Fragment initFragment(String channelName) { 
		// channelName is ignored, so every channel gets the same kind of page, created new on each
		// call.
		AppGridFragment f = new AppGridFragment(); 
		return f;
	}
	
}
