package com.zalvarex.photo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A fragment of channel tabs over a ViewPager, the pages being child fragments. The pages are made
 * once, one per channel of getUserChannelLists(), by initFragment(channel name); a rebuilt view
 * shows the same pages. The default layout is fragment_view_pager; another layout needs a
 * ViewPager with id viewpager and, above it, the tab strip (include layout_channel_nav).
 */
public abstract class ViewPagerFragment extends Fragment {

	private final ArrayList<String> pageNames = new ArrayList<String>();
	private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private final ArrayList<Long> pageIds = new ArrayList<Long>();
	private boolean pagesMade = false;

	protected int getLayoutId() {
		return R.layout.fragment_view_pager;
	}

	protected abstract ArrayList<ChannelItem> getUserChannelLists();

	protected abstract Fragment initFragment(String channelName);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(getLayoutId(), container, false);
		ChannelPager channelPager = new ChannelPager(getChildFragmentManager(), v, pageNames, fragments, pageIds);
		if (!pagesMade) {
			pagesMade = true;
			ArrayList<ChannelItem> channels = getUserChannelLists();
			if (channels != null) {
				for (ChannelItem item : channels) {
					channelPager.addPage(item.getName(), initFragment(item.getName()));
				}
			}
		}
		channelPager.showNavForCount();
		return v;
	}
}
