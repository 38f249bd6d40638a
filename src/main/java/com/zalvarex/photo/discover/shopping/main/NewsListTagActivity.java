/*
 * Shows a ShoppingGoodsListFragment filtered by a tag taken from the launching intent, and puts
 * that tag into the title bar.
 */
package com.zalvarex.photo.discover.shopping.main;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

import java.util.ArrayList;

public class NewsListTagActivity extends AppMenuActivity{

	ShoppingGoodsListFragment mainFragment = null;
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
	protected void onMenuClick(int which) {

	}

	public void back_click(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// This runs only on a fresh start, because after recreation the fragment manager restores
		// the fragment itself and adding it again would stack a second copy. In that case tag
		// keeps its empty default and mainFragment stays null.
		if (savedInstanceState == null) {
			tag = getIntent().getStringExtra("tag");
			mainFragment = new ShoppingGoodsListFragment();
			mainFragment.setTag(tag);
			mainFragment.setFragmentInfo("新闻:标签:" + tag);

			getSupportFragmentManager().beginTransaction()
				.add(R.id.container, mainFragment)
				.show(mainFragment)
			.commit();

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

			// A missing or empty tag leaves the title as it was.
			if (tag != null && !tag.equals(""))
				getTopBarView().setTitle(tag + getString(R.string.news_sufix));
		}

	}
}
