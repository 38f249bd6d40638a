package com.zalvarex.photo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.ui.view.ChannelTabsView;

import java.util.ArrayList;

/**
 * A grid page with two rows of filter tabs above it. Row 0 shows getChannelList(); row 1 shows
 * getChannelList1(name of the selected row-0 tab). A row with fewer than two tabs is hidden. A tap
 * selects the tab and calls onMenuTab0Selected / onMenuTab1Selected with its position; after row 0
 * changes, the subclass calls initTabCol1() to rebuild row 1. The layout (default fragment_grid_tab)
 * includes layout_grid_tabs; a layout without it gets the rows added above it.
 */
public abstract class GridTabFragment extends BaseFragment {

	private ChannelTabsView tabRow0;
	private ChannelTabsView tabRow1;
	private int tab0Position = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_grid_tab;
	}

	public ArrayList<ChannelItem> getChannelList() {
		return new ArrayList<ChannelItem>();
	}

	public ArrayList<ChannelItem> getChannelList1(String tab0Name) {
		return new ArrayList<ChannelItem>();
	}

	protected void onMenuTab0Selected(int position) {
	}

	protected void onMenuTab1Selected(int position) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		if (v.findViewById(R.id.grid_tabs) == null) {
			LinearLayout wrapper = new LinearLayout(v.getContext());
			wrapper.setOrientation(LinearLayout.VERTICAL);
			inflater.inflate(R.layout.layout_grid_tabs, wrapper, true);
			wrapper.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
			v = wrapper;
		}
		tabRow0 = (ChannelTabsView) v.findViewById(R.id.tab_row0);
		tabRow1 = (ChannelTabsView) v.findViewById(R.id.tab_row1);
		tabRow0.setOnTabClickListener(new ChannelTabsView.OnTabClickListener() {
			@Override
			public void onTabClick(int position) {
				tab0Position = position;
				onMenuTab0Selected(position);
			}
		});
		tabRow1.setOnTabClickListener(new ChannelTabsView.OnTabClickListener() {
			@Override
			public void onTabClick(int position) {
				onMenuTab1Selected(position);
			}
		});
		initTabCol0();
		initTabCol1();
		return v;
	}

	private void initTabCol0() {
		ArrayList<ChannelItem> list = getChannelList();
		tabRow0.setChannels(list);
		if (list == null || list.isEmpty()) {
			tab0Position = 0;
			tabRow0.setVisibility(View.GONE);
			return;
		}
		if (tab0Position >= list.size()) {
			tab0Position = 0;
		}
		tabRow0.setSelection(tab0Position);
		tabRow0.setVisibility(list.size() > 1 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Rebuilds row 1 for the selected row-0 tab, with its first tab selected.
	 */
	protected void initTabCol1() {
		if (tabRow1 == null) {
			return;
		}
		String tab0Name = tabRow0 == null ? null : tabRow0.getTabName(tab0Position);
		ArrayList<ChannelItem> list = getChannelList1(tab0Name);
		tabRow1.setChannels(list);
		if (list == null || list.size() < 2) {
			tabRow1.setVisibility(View.GONE);
			return;
		}
		tabRow1.setSelection(0);
		tabRow1.setVisibility(View.VISIBLE);
	}
}
