/*
 * Shows pictures filtered by the "tag" and "userId" intent extras in a single-page view pager,
 * with the tag as the title. Its only channel, "全部", becomes a PicListFragment that carries both
 * extras. The menu list is empty, so menu clicks do nothing.
 */
package com.zalvarex.photo.discover.pic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class PicFilterViewActivity extends AppViewPagerActivity {
	String tag = "";
	String userId = "";
	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_view_pager_base;
	}

	@Override
	public String getTitleString() {
		return getString(R.string.pic);
	}

	@Override
	public ArrayList<String> getMenuList() {
		ArrayList<String> menus = new ArrayList<String>();
		return menus;
	}

	@Override
	protected void onMenuClick(int pos) {
	 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
		tag = getIntent().getStringExtra("tag");
		userId = getIntent().getStringExtra("userId"); 
		
		String title = "";
		
		// getStringExtra returns null when the extra is absent, so a missing or empty tag leaves
		// the title empty, while a tag "cats" gives the title "cats ".
		if(tag != null && !tag.equals(""))
		{
			title += tag + " "; 
		}
		
		
		getTopBarView().setTitle(title);
	}
	
	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		return PicChannels.filterChannels;
	}

	@Override
	protected Fragment initFragment(String channelName) {

		if (channelName.equals("全部")) {
			PicListFragment fragment = new PicListFragment(); 
			// The extras are read again here instead of being taken from the fields, so the
			// fragment gets them whether or not onCreate has assigned the fields yet.
			tag = getIntent().getStringExtra("tag");
			userId = getIntent().getStringExtra("userId"); 
			fragment.setTag(tag);
			fragment.setUserId(userId);
			return fragment;
		} else {
			PicListFragment fragment = new PicListFragment(); 
			fragment.setTag(channelName);
			return fragment;
		}
	}
 
	@Override
	protected void onChannelMoreClick(View v) {
		ToastUtil.showMessage("channel more");
	}
}
