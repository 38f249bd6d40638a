package com.zalvarex.photo.main;

import com.zalvarex.photo.contact.VisitorUsersFragment;
import com.zalvarex.photo.discover.circle.CircleActivitiesAllFragment;
import com.zalvarex.photo.my.DiscoverPagerFragment;
import com.zalvarex.photo.recommend.RecommendFragment;
import com.zalvarex.photo.samecity.CityFragment;

/**
 * 游客主界面: the main screen for a visitor, with the visitor variants of the tabs and no messages
 * or "me" tab.
 */
public class VisitorMainActivity extends MainActivity {

	@Override
	protected void initTabs() {
		addTab("推荐", new RecommendFragment());
		addTab("动态", new CircleActivitiesAllFragment());
		addTab("同城", new CityFragment());
		addTab("用户", new VisitorUsersFragment());
		addTab("发现", new DiscoverPagerFragment());
	}
}
