/*
 * Top-level site screen: a view-pager activity whose tabs come from SiteChannel, each tab holding
 * a SiteListFragment filtered by the tab title. The base class drives it through the overridden
 * hooks: layout, title, overflow menu entries and their clicks, channel list and per-channel
 * fragment creation. Menu clicks open either the image picker for creating a site or the current
 * user's article list.
 */
package com.zalvarex.photo.discover.site.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.article.ArticleListUserActivity;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class SiteMainActivity extends AppViewPagerActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_view_pager_base;
	}

	@Override
	public String getTitleString() {
		return getString(R.string.subscribe_number);

	}

	@Override
	public ArrayList<String> getMenuList() {
		// Entry order sets the positions onMenuClick receives, so entry 0 is site creation and
		// entry 1 is the user's articles.
		ArrayList<String> s = new ArrayList<String>();
		s.add(getString(R.string.site_add));
		s.add(getString(R.string.my_article));
		return s;

	}

	@Override
	protected void onMenuClick(int pos) {
		// Positions outside 0 and 1 fall to the empty default and do nothing.
		switch (pos) {
		case 0:
			createSiteActivity();
			break;
			
		case 1:
			myArticleActivity();
			break;
			
		default:
		}
	}
	
	private void myArticleActivity()
    {
		Intent i = new Intent(this, ArticleListUserActivity.class);
		// Passes the logged-in user's id, so the list shows the viewer's own articles.
		i.putExtra("userId", PreferenceUtils.getUserId());
		startActivity(i);
    }
	
	private void createSiteActivity(){
		Intent i = new Intent(this, ImagePickerActivity.class);
		// The picker is told by this type extra that the chosen image is for creating a site.
		i.putExtra("type", PicUploadTypes.Type_Site_Create_Image);
		startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		// Returns the shared static list itself rather than a copy.
		return SiteChannel.channelItems;
	}

	@Override
	protected Fragment initFragment( String channelName ) {

		Fragment f;
		// For example, the "全部" tab gets a fragment with no tag, while the "视频" tab gets one whose
		// tag string is "视频".
		if (channelName.equals("全部")) {
			f = new SiteListFragment();
		} else {
			SiteListFragment newfragment = new SiteListFragment();
			newfragment.setTagstr(channelName);
			f = newfragment;
		}
		return f;
	}


	@Override
	protected void onChannelMoreClick(View v) {
		ToastUtil.showMessage("channel more");
	}


}
