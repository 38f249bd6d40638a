package com.zalvarex.photo.browser.history;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.R;
import com.zalvarex.photo.browser.database.HistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the browsing history: title and url (item_list_history), bound by HistoryItemViewHolder.
 */
public class HistoryListAdapter extends BaseAdapter {

	private final Activity activity;
	private final ArrayList<HistoryItem> items = new ArrayList<HistoryItem>();

	public HistoryListAdapter(Activity activity) {
		this.activity = activity;
	}

	public void addList(List<HistoryItem> list) {
		if (list != null) {
			items.addAll(list);
		}
	}

	public void clear() {
		items.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * null for a position outside the list (a header or footer row).
	 */
	@Override
	public HistoryItem getItem(int position) {
		if (position < 0 || position >= items.size()) {
			return null;
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryItemViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_list_history, parent, false);
			holder = new HistoryItemViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HistoryItemViewHolder) convertView.getTag();
		}
		holder.setItem(items.get(position));
		return convertView;
	}
}
