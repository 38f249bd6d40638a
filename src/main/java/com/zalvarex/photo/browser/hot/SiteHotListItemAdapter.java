package com.zalvarex.photo.browser.hot;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.R;

import java.util.ArrayList;

/**
 * Rows of the hot sites: title and address (item_list_site_hot), bound by SiteHotListItemViewHolder.
 */
public class SiteHotListItemAdapter extends BaseAdapter {

	private final Activity activity;
	private final ArrayList<SiteHotListItem> items = new ArrayList<SiteHotListItem>();

	public SiteHotListItemAdapter(Activity activity) {
		this.activity = activity;
	}

	public void addList(ArrayList<SiteHotListItem> list) {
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
	public SiteHotListItem getItem(int position) {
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
		SiteHotListItemViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_list_site_hot, parent, false);
			holder = new SiteHotListItemViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SiteHotListItemViewHolder) convertView.getTag();
		}
		holder.setItem(items.get(position));
		return convertView;
	}
}
