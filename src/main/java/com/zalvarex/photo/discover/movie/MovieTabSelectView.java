package com.zalvarex.photo.discover.movie;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.map.shop.adapter.TextAdapter;
import com.zalvarex.photo.ui.expandtab.ViewBaseAction;

import java.util.ArrayList;

/**
 * A drop-down panel of the filter tabs: one column of options, the chosen one highlighted. The
 * three movie filter panels (class, region, sort) differ only in their options.
 */
abstract class MovieTabSelectView extends LinearLayout implements ViewBaseAction {

	private final ArrayList<String> items = new ArrayList<String>();
	private final TextAdapter adapter;
	private final ListView listView;
	private int selectedPos = 0;

	MovieTabSelectView(Context context, ArrayList<String> options) {
		super(context);
		setOrientation(VERTICAL);
		items.addAll(options);
		listView = new ListView(context);
		adapter = new TextAdapter(context, items, R.drawable.choose_item_selected,
				R.drawable.choose_eara_item_selector);
		adapter.setTextSize(15);
		adapter.setSelectedPositionNoNotify(selectedPos);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(android.view.View view, int position) {
				selectedPos = position;
				String text = items.get(position);
				onSelected(text, text);
			}
		});
		listView.setAdapter(adapter);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Called when the user picks an option: its value and the text for the tab.
	 */
	abstract void onSelected(String value, String showText);

	@Override
	public void show() {
		adapter.setSelectedPosition(selectedPos);
		listView.setSelection(selectedPos);
	}

	@Override
	public void hide() {
	}
}
