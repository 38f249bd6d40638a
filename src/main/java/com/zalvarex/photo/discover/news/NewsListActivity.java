package com.zalvarex.photo.discover.news;

import android.os.Bundle;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.news.grid.NewsGridFragment;

/**
 * The news feed: NewsGridFragment with its channel rows.
 */
public class NewsListActivity extends AppMenuActivity {

	NewsGridFragment mainFragment = null;

	@Override
	public String getTitleString() {
		return getString(R.string.news);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			mainFragment = new NewsGridFragment();
			mainFragment.setFragmentInfo("新闻");
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, mainFragment).show(mainFragment)
					.commit();
		}
	}
}
