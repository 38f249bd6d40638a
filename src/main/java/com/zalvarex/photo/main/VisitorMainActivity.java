package com.zalvarex.photo.main;

/**
 * 游客主界面: the main screen for a visitor, with the visitor variants of the tabs and no messages
 * or "me" tab.
 */
public class VisitorMainActivity extends MainActivity {

	@Override
	protected void initTabs() {
	}
}
