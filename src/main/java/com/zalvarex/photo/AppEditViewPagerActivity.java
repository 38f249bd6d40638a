package com.zalvarex.photo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;

/**
 * An AppViewPagerActivity whose tabs are added and removed while it runs: addNav(siteId, navId,
 * title) adds a tab whose page comes from initFragment(siteId, title), and removeNav(navId)
 * removes it. navbarView is the tab strip; showAddNavBtn() shows its "+" button, which calls
 * onChannelMoreClick.
 */
public abstract class AppEditViewPagerActivity extends AppViewPagerActivity {

	protected View navbarView;
	/**
	 * The navId of the tab that addNav is adding, while initFragment builds its page.
	 */
	protected String newNavId = "";
	private final ArrayList<String> navIds = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navbarView = channelPager.navbar;
		if (navbarView != null) {
			navbarView.setVisibility(View.VISIBLE);
		}
		if (getEditable()) {
			showAddNavBtn();
		} else {
			hideAddNavBtn();
		}
	}

	/**
	 * No tabs at start: they come from addNav.
	 */
	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		return new ArrayList<ChannelItem>();
	}

	@Override
	protected Fragment initFragment(String channelName) {
		return initFragment("", channelName);
	}

	protected abstract Fragment initFragment(String siteId, String tag);

	/**
	 * In edit mode the "+" button shows from the start.
	 */
	protected boolean getEditable() {
		return false;
	}

	public void addNav(String siteId, String navId, String title) {
		navIds.add(navId);
		newNavId = navId;
		channelPager.addPage(title, initFragment(siteId, title));
	}

	/**
	 * Removes the tab added with this navId.
	 */
	public void removeNav(String id) {
		int index = navIds.indexOf(id);
		if (index < 0) {
			return;
		}
		navIds.remove(index);
		channelPager.removePage(index);
	}

	public void showAddNavBtn() {
		if (channelPager.moreBtn != null) {
			channelPager.moreBtn.setVisibility(View.VISIBLE);
		}
	}

	public void hideAddNavBtn() {
		if (channelPager.moreBtn != null) {
			channelPager.moreBtn.setVisibility(View.GONE);
		}
	}
}
