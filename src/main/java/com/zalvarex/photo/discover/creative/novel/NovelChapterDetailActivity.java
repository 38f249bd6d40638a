/*
 * Hosts a one-channel view pager that shows one chapter, taking the chapter id and name from the
 * launching intent. A saved scroll offset is read from user preferences under a key built from the
 * id and handed to the fragment created here. The fragment's offset is written back when the user
 * presses back.
 */
package com.zalvarex.photo.discover.creative.novel;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;

public class NovelChapterDetailActivity extends AppViewPagerActivity {

	private String id = "";
	private String title = "";
	private int scrollY = 0;

	NovelChapterDetailFragment fragment = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_view_pager_base;
	}

	@Override
	public String getTitleString() {
		return getString(R.string.novel);
	}

	@Override
	public ArrayList<String> getMenuList() {
		ArrayList<String> menus = new ArrayList<String>();
		return menus;
	}

	@Override
	protected void onMenuClick(int pos) {
		switch (pos) {
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getIntent().getStringExtra("id");
		this.title = getIntent().getStringExtra("chapterName");

		// For id "abc" the key is "novel:scrollY:abc"; a null id gives "novel:scrollY:null".
		scrollY = PreferenceUtils.getUserPrefInt("novel:scrollY:" + id);

		String title = this.title;
		getTopBarView().setTitle(title);
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

		// remember the reading position of this chapter
		if (fragment != null) {
			// super.onBackPressed runs first, but the fragment field is still held, so its last
			// offset is saved under the same key read in onCreate.
			PreferenceUtils.setUserPrefInt("novel:scrollY:" + id, fragment.getScrollY());
		}
	}

	public void setTitleText(String title) {
		getTopBarView().setTitle(title);
	}

	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		return NovelChannels.chapterDetailChannels;
	}

	@Override
	protected Fragment initFragment(String channelName) {

		// The extras and stored offset are read again here, so the fragment receives them even if
		// this runs before the assignments in onCreate.
		id = getIntent().getStringExtra("id");
		this.title = getIntent().getStringExtra("chapterName");
		scrollY = PreferenceUtils.getUserPrefInt("novel:scrollY:" + id);

		fragment = new NovelChapterDetailFragment();
		fragment.setChapterId(id);
		fragment.setScrollY(scrollY);
		return fragment;
	}

}
