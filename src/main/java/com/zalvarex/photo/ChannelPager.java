package com.zalvarex.photo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvarex.photo.ui.view.ChannelTabsView;

import java.util.ArrayList;

/**
 * Joins the channel tab strip (layout_channel_nav: navbar, nav_tabs, channel_more) to the
 * ViewPager (id viewpager) of a layout, for AppViewPagerActivity, AppEditViewPagerActivity and
 * ViewPagerFragment. The pages live in the given lists, which the owner keeps, so a rebuilt view
 * binds to the same pages. A layout without the tab strip gets one inserted above its pager when
 * the pager sits in a vertical LinearLayout.
 */
class ChannelPager {

	interface OnPageSelectedListener {
		void onPageSelected(int position);
	}

	final ViewPager pager;
	final View navbar;
	final ChannelTabsView tabs;
	final View moreBtn;

	private final ArrayList<String> names;
	private final ArrayList<Fragment> fragments;
	private final ArrayList<Long> ids;
	private final Adapter adapter;
	private OnPageSelectedListener onPageSelectedListener;
	private long nextId;

	ChannelPager(FragmentManager fm, View root, ArrayList<String> names, ArrayList<Fragment> fragments,
			ArrayList<Long> ids) {
		this.names = names;
		this.fragments = fragments;
		this.ids = ids;
		pager = (ViewPager) root.findViewById(R.id.viewpager);
		View nav = root.findViewById(R.id.navbar);
		if (nav == null && pager != null && pager.getParent() instanceof LinearLayout
				&& ((LinearLayout) pager.getParent()).getOrientation() == LinearLayout.VERTICAL) {
			LinearLayout parent = (LinearLayout) pager.getParent();
			nav = LayoutInflater.from(root.getContext()).inflate(R.layout.layout_channel_nav, parent, false);
			parent.addView(nav, parent.indexOfChild(pager));
		}
		navbar = nav;
		tabs = nav == null ? null : (ChannelTabsView) nav.findViewById(R.id.nav_tabs);
		moreBtn = nav == null ? null : nav.findViewById(R.id.channel_more);

		adapter = new Adapter(fm);
		if (tabs != null) {
			for (String name : names) {
				tabs.addTab(name);
			}
			tabs.setOnTabClickListener(new ChannelTabsView.OnTabClickListener() {
				@Override
				public void onTabClick(int position) {
					if (pager != null) {
						pager.setCurrentItem(position);
					}
				}
			});
		}
		if (pager != null) {
			pager.setAdapter(adapter);
			pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					if (tabs != null) {
						tabs.setSelection(position);
					}
					if (onPageSelectedListener != null) {
						onPageSelectedListener.onPageSelected(position);
					}
				}
			});
		}
		if (tabs != null && !names.isEmpty()) {
			tabs.setSelection(pager == null ? 0 : pager.getCurrentItem());
		}
	}

	void setOnPageSelectedListener(OnPageSelectedListener listener) {
		onPageSelectedListener = listener;
	}

	/**
	 * Shows the tab strip only when there is more than one page to choose from.
	 */
	void showNavForCount() {
		if (navbar != null) {
			navbar.setVisibility(names.size() > 1 ? View.VISIBLE : View.GONE);
		}
	}

	void addPage(String name, Fragment fragment) {
		long id = Math.max(nextId, ids.isEmpty() ? 0 : ids.get(ids.size() - 1) + 1);
		nextId = id + 1;
		names.add(name);
		fragments.add(fragment);
		ids.add(id);
		if (tabs != null) {
			tabs.addTab(name);
			if (names.size() == 1) {
				tabs.setSelection(0);
			}
		}
		adapter.notifyDataSetChanged();
	}

	void removePage(int index) {
		if (index < 0 || index >= names.size()) {
			return;
		}
		names.remove(index);
		fragments.remove(index);
		ids.remove(index);
		if (tabs != null) {
			tabs.removeTabAt(index);
		}
		adapter.notifyDataSetChanged();
		if (tabs != null && pager != null && !names.isEmpty()) {
			tabs.setSelection(pager.getCurrentItem());
		}
	}

	/**
	 * Pages keep their item id for their lifetime, so a removed page's place is not handed to the
	 * next one; a page restored by the FragmentManager replaces the new instance in the list.
	 */
	private class Adapter extends FragmentPagerAdapter {
		Adapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public long getItemId(int position) {
			return ids.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			int index = fragments.indexOf(object);
			return index >= 0 ? index : PagerAdapter.POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return names.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment f = (Fragment) super.instantiateItem(container, position);
			if (f != fragments.get(position)) {
				fragments.set(position, f);
			}
			return f;
		}
	}
}
