/*
 * Feeds RedbagListItem rows to a list view. Each row is inflated from item_list_trans and filled
 * through a RedbagListItemViewHolder kept in the row's tag. addItem and addList only append, so
 * the caller must call notifyDataSetChanged afterwards; clear notifies by itself.
 */
package com.zalvarex.photo.my.wallet.redbag;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.R;

import java.util.ArrayList;

public class RedbagListAdapter extends BaseAdapter {

	static int resId = R.layout.item_list_trans;
	private ArrayList<RedbagListItem> list = null;
	private Activity activity = null;
	public RedbagListAdapter(Activity activity) {
		this.activity = activity;
		list = new ArrayList<RedbagListItem>();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public void addItem(RedbagListItem item) {
		list.add(item);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        RedbagListItem item = list.get(position);
		RedbagListItemViewHolder holder;

		// A new row gets a new holder stored as its tag, and recycled rows reuse that holder, so
		// findViewById runs once per row view.
		if (convertView == null) {
			convertView = activity.getLayoutInflater()
					.inflate(resId, parent, false);
			holder = new RedbagListItemViewHolder(activity, convertView);

			convertView.setTag(holder);
		} else {
			holder = (RedbagListItemViewHolder) convertView.getTag();
		}
		
		RedbagListItem oldItem = holder.getItem();
		// Rebinds only when the row showed no item or an item with a different id; an item that
		// changed but kept its id keeps the old display.
		if(oldItem==null || !oldItem.getId().equals(item.getId())){
			holder.setItem(item);
	
		}
		return convertView;
	}

	/**
	 * Appends in order after the existing rows, e.g. 20 rows plus a page of 20 gives 20 to 39 as
	 * the new positions.
	 */
	public void addList(ArrayList<RedbagListItem> slist) {
		for(RedbagListItem item: slist){
			list.add(item);
		}
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public RedbagListItem getItem(int position) {
		return list.get(position);
	}

}
