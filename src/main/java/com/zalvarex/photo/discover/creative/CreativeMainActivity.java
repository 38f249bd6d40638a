/*
 * Main creative reading screen: a pager activity that overrides the hooks of AppViewPagerActivity
 * to supply its layout, title, menu, channels and per-channel pages. Its tabs come from the shared
 * CreativeChannel.channelItems list, and each tab name is turned into a CreativeWorksListFragment,
 * filtered by type unless it is the "全部" tab. The switch in onMenuClick assumes positions in the
 * order getMenuList adds its four items: novel categories, comic categories, the user's works and
 * creating a work, so reordering one means reordering the other.
 */
package com.zalvarex.photo.discover.creative;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.article.ArticleListUserActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class CreativeMainActivity extends AppViewPagerActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_view_pager_base;
	}
	
	@Override
	public String getTitleString() {
		return getString(R.string.creative_read);
	}

	@Override
	public ArrayList<String> getMenuList() {
		ArrayList<String> menus = new ArrayList<String>();
		menus.add(getString(R.string.novel_category));
		menus.add(getString(R.string.comic_category));
		// Both literals are equal, so this test is always true and the menu always has four items,
		// matching cases 2 and 3 below.
		if ("QQ".equals("QQ")) {
			menus.add(getString(R.string.creative_works_my));
			menus.add(getString(R.string.creative_works_add));
		}
		return menus;
	}

	@Override
	protected void onMenuClick(int pos) {
		switch(pos) {
		case 0:
			novelCategory();
			break;
		case 1:
			comicCategory();
			break;
		case 2:
			myWorksActivity();
			break;
		case 3:
			createWorksActivity();
			break;
		default:
			break;
		}
	}
	
	private void comicCategory() {
		Intent i = new Intent(this, ComicBookActivity.class);
		startActivity(i);
	}
	
	private void novelCategory() {
		Intent i = new Intent(this, NovelBookActivity.class);
		startActivity(i);
	}
	
	private void myWorksActivity() {
		Intent i = new Intent(this, ArticleListUserActivity.class);
		// The user id from PreferenceUtils travels under the "userId" key for the list screen to
		// read.
		i.putExtra("userId", PreferenceUtils.getUserId());
		startActivity(i);
	}
	
	private void createWorksActivity() {
		Intent intent = new Intent(this, CreativeWorksCreateActivity.class);
		intent.putExtra("img", "");
		startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		// Returns the shared static list itself rather than a copy, so changes to it affect every
		// screen using CreativeChannel.
		return CreativeChannel.channelItems;
	}

	@Override
	protected Fragment initFragment(String channelName) {
		 Fragment f;
		 // The "全部" tab gets an unfiltered fragment; any other name, e.g. "小说", is passed to
		 // setTypeName as the type filter.
		 if (channelName.equals("全部")) {
			 f = new CreativeWorksListFragment();
		 }
		 else {
			 CreativeWorksListFragment fr = new CreativeWorksListFragment();
			 fr.setTypeName(channelName);
			 f = fr;
		 }
		
	     return f;
	}

	@Override
	protected void onChannelMoreClick(View v) {
		ToastUtil.showMessage("channel more");
	}
}
