/*
 * Screen listing news for one tag. On first creation it reads the tag extra and adds a
 * NewsListFragment configured with that tag. It also sets hardware acceleration on the window and,
 * when the tag is not empty, titles the top bar with the tag plus a suffix. The menu list is
 * empty, so onMenuClick has nothing to handle.
 */
package com.zalvarex.photo.discover.news;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

import java.util.ArrayList;

public class NewsListTagActivity extends AppMenuActivity {
	NewsListFragment mainFragment = null;
	String tag = "";

	@Override
	public String getTitleString() {
		return getString(R.string.news);
	}

	@Override
	public ArrayList<String> getMenuList() {
		ArrayList<String> menus = new ArrayList<String>();

		return menus;
	}

	@Override
	protected void onMenuClick(int pos) {

	}

	/**
	 * 点击返回图标事件
	 * 
	 */
	public void back_click(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation this block is skipped, because the fragment manager restores the fragment
		// itself; tag and mainFragment then keep their field defaults.
		if (savedInstanceState == null) {

			tag = getIntent().getStringExtra("tag");
			mainFragment = new NewsListFragment();
			mainFragment.setTag(tag);
			mainFragment.setFragmentInfo("新闻:标签:" + tag);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, mainFragment).show(mainFragment)
					.commit();

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

			if (tag != null && !tag.equals("")) {
				getTopBarView().setTitle(tag + getString(R.string.news_sufix));
			}

		}
	}
}
