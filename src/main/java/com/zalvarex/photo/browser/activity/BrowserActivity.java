package com.zalvarex.photo.browser.activity;

import com.zalvarex.photo.AppMenuActivity;

/**
 * A browser screen that hosts BrowserTabsFragment. The fragment stores the tapped tab first and
 * then calls one of these; the activity reads the tab back with getSelectedWebView or
 * getDeletedWebView.
 */
public abstract class BrowserActivity extends AppMenuActivity {

	/**
	 * A tab's close button was tapped in the tab grid.
	 */
	public abstract void onTabDeleted();

	/**
	 * A tab's thumbnail was tapped in the tab grid.
	 */
	public abstract void onTabSelected();
}
