/*
 * Backs the app list with an in-memory list that the fragment fills page by page. Rows are bound
 * through an AppStoreListItemViewHolder kept in each row view's tag.
 */
package com.zalvarex.photo.discover.appstore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.R;

import java.util.ArrayList;

public class AppStoreListItemAdapter extends BaseAdapter {
	static int resId = R.layout.item_list_app;
	private ArrayList<AppStoreListItem> list = null;
	private Activity activity = null;


	public AppStoreListItemAdapter(Activity activity) {
		this.activity = activity;
		list = new ArrayList<AppStoreListItem>();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public void addItem(AppStoreListItem item) { 
		list.add(item);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AppStoreListItem item = list.get(position);
		AppStoreListItemViewHolder holder;
		// A new row is inflated and gets a fresh holder as its tag, while a recycled row reuses
		// the holder stored there.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(resId, parent, false);
			holder = new AppStoreListItemViewHolder(activity, convertView);
			convertView.setTag(holder);
		} else {
			holder = (AppStoreListItemViewHolder) convertView.getTag();
		}
		// A recycled row is rebound unless it already shows this very item, so a refreshed item
		// with the same id, or another item without an id, is shown anew.
		AppStoreListItem oldItem = holder.getItem();
		if (oldItem != item) {
			holder.setItem(item);
		}
		return convertView;
	}

	/**
	 * Only appends. The caller must call notifyDataSetChanged afterwards, as onQueryCompleted
	 * does.
	 */
	public void addList(ArrayList<AppStoreListItem> slist) {
		for (AppStoreListItem item : slist) {
			list.add(item);
		}
	}

	/**
	 * Unlike addList, clearing notifies observers itself.
	 */
	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public AppStoreListItem getItem(int position) {
		return list.get(position);
	}

}
