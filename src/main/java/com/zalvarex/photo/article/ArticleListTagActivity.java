/*
 * Shows articles carrying one tag, read from the intent extra tag, in an ArticleListFragment with
 * an empty menu. The tag is handed to the fragment before the commit, so its first query already
 * filters by it.
 */
package com.zalvarex.photo.article;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

import java.util.ArrayList;

public class ArticleListTagActivity extends AppMenuActivity{

	ArticleListFragment mainFragment = null;
	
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
	protected void onMenuClick( int pos) {
	}
	public void back_click(View v) {
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {

			// getStringExtra returns null when the extra is missing, and the fragment then queries
			// with a null tag.
			tag = this.getIntent().getStringExtra("tag");

			mainFragment = new ArticleListFragment();
			
			mainFragment.setTag(tag);
			getSupportFragmentManager().beginTransaction().add(R.id.container, mainFragment).show(mainFragment)
					.commit();

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED); 

			// A missing or empty tag leaves the title unchanged.
			if (tag != null && !tag.equals("")) {
				getTopBarView().setTitle(tag);
			}
		}
	}
	
	
}
