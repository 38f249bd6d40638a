/*
 * Binds an in-memory list of withdrawal records to a list view, inflating one row layout per new
 * view and keeping a view holder in each view's tag. addItem and addList append without notifying,
 * so callers must call notifyDataSetChanged afterwards; clear notifies by itself.
 */
package com.zalvarex.photo.my.wallet.withdraw;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.R;

import java.util.ArrayList;

public class WithdrawListAdapter extends BaseAdapter {
	static int resId = R.layout.item_list_withdraw;
	private ArrayList<WithdrawListItem> list = null;
	private Activity activity = null;
	
	public WithdrawListAdapter(Activity act) {
		activity = act;
		list = new ArrayList<WithdrawListItem>();
 	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public void addItem(WithdrawListItem item){
		this.list.add(item);
	}
	@Override
	public WithdrawListItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WithdrawListItem item = list.get(position);
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(resId, parent, false);
			WithdrawListItemViewHolder holder = new WithdrawListItemViewHolder(activity, convertView);
			convertView.setTag(holder);
		}
		WithdrawListItemViewHolder holder = (WithdrawListItemViewHolder) convertView.getTag();
		WithdrawListItem olditem = holder.getItem();
		// Rebinds only when the recycled holder shows a record with a different id, so a row shown
		// again for the same record keeps its text; two records sharing an id would leave the
		// older text in place.
		if (olditem == null || !olditem.getId().equals(item.getId())) {
			holder.setItem(item);
		}
		return convertView;
	}

	public void addList(ArrayList<WithdrawListItem> slist) {
		for(WithdrawListItem item:slist){
			list.add(item);
		}
	}

	public void clear() {
		list.clear();
		this.notifyDataSetChanged();
	}

}
