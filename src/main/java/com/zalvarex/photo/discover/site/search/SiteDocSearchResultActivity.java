package com.zalvarex.photo.discover.site.search;

import android.os.Bundle;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

/**
 * Filter and sort a site's articles (SiteDetailActivity's 筛选): extras "siteId", "siteName".
 */
public class SiteDocSearchResultActivity extends AppMenuActivity {

	@Override
	public String getTitleString() {
		return getString(R.string.menu_screenner);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String siteId = getIntent().getStringExtra("siteId");
		String siteName = getIntent().getStringExtra("siteName");
		if (siteName != null && siteName.length() > 0) {
			getTopBarView().setTitle(siteName);
		}
		if (savedInstanceState == null) {
			SiteDocSearchListFragment fragment = new SiteDocSearchListFragment();
			fragment.loadFragment("", siteId, "", "", "");
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		}
	}
}
