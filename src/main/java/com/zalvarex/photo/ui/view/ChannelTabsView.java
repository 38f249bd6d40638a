package com.zalvarex.photo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;

import java.util.List;

/**
 * A scrollable row of channel tabs. It is the tab strip of AppViewPagerActivity and
 * ViewPagerFragment (id nav_tabs) and each tab row of GridTabFragment (tab_row0, tab_row1).
 * A tap selects the tab and reports its position.
 */
public class ChannelTabsView extends HorizontalScrollView {

	public interface OnTabClickListener {
		void onTabClick(int position);
	}

	private LinearLayout tabsLayout;
	private OnTabClickListener onTabClickListener;
	private int selection = -1;

	public ChannelTabsView(Context context) {
		super(context);
		init(context);
	}

	public ChannelTabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabsLayout = new LinearLayout(context);
		tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnTabClickListener(OnTabClickListener listener) {
		onTabClickListener = listener;
	}

	/**
	 * Replaces the tabs with one tab per channel, labelled with its name; no tab is selected.
	 */
	public void setChannels(List<ChannelItem> channels) {
		tabsLayout.removeAllViews();
		selection = -1;
		if (channels == null) {
			return;
		}
		for (ChannelItem item : channels) {
			addTab(item.getName());
		}
	}

	public void addTab(String name) {
		TextView tab = new TextView(getContext());
		tab.setText(name);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine(true);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tab.setTextColor(getResources().getColor(R.color.tab_text));
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
		tab.setPadding(pad, 0, pad, 0);
		tab.setBackgroundResource(R.drawable.tab_bg);
		tab.setOnClickListener(tabClickListener);
		tabsLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Removes the tab at position. The selection moves with it: a later tab keeps its selection,
	 * and removing the selected tab leaves none selected.
	 */
	public void removeTabAt(int position) {
		if (position < 0 || position >= tabsLayout.getChildCount()) {
			return;
		}
		tabsLayout.removeViewAt(position);
		if (selection == position) {
			selection = -1;
		} else if (selection > position) {
			selection--;
		}
	}

	public int getTabCount() {
		return tabsLayout.getChildCount();
	}

	public int getSelection() {
		return selection;
	}

	public String getTabName(int position) {
		if (position < 0 || position >= tabsLayout.getChildCount()) {
			return null;
		}
		return ((TextView) tabsLayout.getChildAt(position)).getText().toString();
	}

	/**
	 * Highlights the tab at position and scrolls it into view. It reports nothing to the listener.
	 */
	public void setSelection(int position) {
		selection = position;
		for (int i = 0; i < tabsLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabsLayout.getChildAt(i);
			boolean selected = (i == position);
			tab.setSelected(selected);
			tab.setTextColor(getResources().getColor(selected ? R.color.tab_text_selected : R.color.tab_text));
		}
		if (position >= 0 && position < tabsLayout.getChildCount()) {
			final View tab = tabsLayout.getChildAt(position);
			post(new Runnable() {
				@Override
				public void run() {
					int left = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
					smoothScrollTo(Math.max(0, left), 0);
				}
			});
		}
	}

	private final OnClickListener tabClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = tabsLayout.indexOfChild(v);
			if (position < 0) {
				return;
			}
			setSelection(position);
			if (onTabClickListener != null) {
				onTabClickListener.onTabClick(position);
			}
		}
	};
}
