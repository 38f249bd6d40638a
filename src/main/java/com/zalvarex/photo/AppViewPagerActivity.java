package com.zalvarex.photo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.zalvarex.photo.ui.view.TopBarView;

import java.util.ArrayList;

/**
 * An AppMenuActivity whose content is a row of channel tabs over a ViewPager. During onCreate one
 * page is made for each channel of getUserChannelLists(), by initFragment(channel name), in that
 * order. The default layout is activity_main_view_pager_base; another layout needs a ViewPager with
 * id viewpager and, above it, the tab strip (include layout_channel_nav).
 */
public abstract class AppViewPagerActivity extends AppMenuActivity {

	private final ArrayList<String> pageNames = new ArrayList<String>();
	private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private final ArrayList<Long> pageIds = new ArrayList<Long>();
	ChannelPager channelPager;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_view_pager_base;
	}

	protected abstract ArrayList<ChannelItem> getUserChannelLists();

	protected abstract Fragment initFragment(String channelName);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		channelPager = new ChannelPager(getSupportFragmentManager(), findViewById(android.R.id.content),
				pageNames, fragments, pageIds);
		channelPager.setOnPageSelectedListener(new ChannelPager.OnPageSelectedListener() {
			@Override
			public void onPageSelected(int position) {
				doOnPageSelected(position);
			}
		});
		if (channelPager.moreBtn != null) {
			channelPager.moreBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onChannelMoreClick(v);
				}
			});
		}
		ArrayList<ChannelItem> channels = getUserChannelLists();
		if (channels != null) {
			for (ChannelItem item : channels) {
				channelPager.addPage(item.getName(), initFragment(item.getName()));
			}
		}
		channelPager.showNavForCount();
	}

	/**
	 * The title icon is set here, after the subclass's onCreate, because getIcon() may depend on
	 * values read there.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (hasTitleIcon()) {
			String icon = getIcon();
			TopBarView topBar = getTopBarView();
			if (topBar != null && !TextUtils.isEmpty(icon)) {
				topBar.displayIcon(icon);
			}
		}
	}

	/**
	 * The pages in tab order.
	 */
	public ArrayList<Fragment> getFragments() {
		return fragments;
	}

	protected void doOnPageSelected(int position) {
	}

	/**
	 * Click on the "+" button at the end of the tab strip (shown by AppEditViewPagerActivity).
	 */
	protected void onChannelMoreClick(View v) {
	}

	public boolean hasTitleIcon() {
		return false;
	}

	/**
	 * Image url shown beside the title when hasTitleIcon() is true.
	 */
	public String getIcon() {
		return null;
	}
}
