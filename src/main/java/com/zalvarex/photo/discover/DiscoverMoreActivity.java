package com.zalvarex.photo.discover;

import android.os.Bundle;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

/**
 * 更多: the Discover tiles that do not fit on the Discover page.
 */
public class DiscoverMoreActivity extends AppMenuActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new DiscoverMoreFragment()).commit();
		}
	}

	@Override
	public String getTitleString() {
		return getString(R.string.discover_more);
	}
}
