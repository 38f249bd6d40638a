package com.zalvarex.photo.discover.news;

import android.os.Bundle;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.news.grid.NewsGridFragment;

/**
 * The news posted by one user ("userId"; "userName" titles the page when given).
 */
public class NewsListUserActivity extends AppMenuActivity {

	NewsGridFragment mainFragment = null;
	String userId = "";
	String userName = "";

	@Override
	public String getTitleString() {
		return getString(R.string.news);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			userId = getIntent().getStringExtra("userId");
			userName = getIntent().getStringExtra("userName");

			mainFragment = new NewsGridFragment();
			mainFragment.setUserId(userId == null ? "" : userId);
			mainFragment.setFragmentInfo("新闻:用户:" + userId);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, mainFragment).show(mainFragment)
					.commit();

			if (userName != null && !userName.equals("")) {
				getTopBarView().setTitle(userName + getString(R.string.news_sufix));
			}
		}
	}
}
