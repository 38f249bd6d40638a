/*
 * Adapter behind the user result list. It keeps an ordered list of ListItemUser that callers
 * extend with addSearchItem or addItemList. getView inflates a row once and reuses its
 * UserItemViewHolder through the view tag. Appending does not notify the list, so callers must
 * call notifyDataSetChanged afterwards; clear empties the list and notifies on its own.
 */
package com.zalvarex.photo.module.users;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.R;
import com.zalvarex.photo.api.ListItemUser;

import java.util.ArrayList;

public class UserListAdapter extends BaseAdapter {
	private Activity activity = null;
	LayoutInflater mInflater = null;

	private ArrayList<ListItemUser> resultList = null;

	public UserListAdapter(Activity a) {
		activity = a;
		resultList = new ArrayList<ListItemUser>();
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return resultList == null ? 0 : resultList.size();
	}

	public void addSearchItem(ListItemUser s) {
		resultList.add(s);
	}
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (activity == null) {
		}

		View localView = convertView;

		ListItemUser item = resultList.get(position);

		// A fresh row gets a new holder stored in its tag; a recycled convertView already carries
		// one, so the view lookups run only once per row.
		UserItemViewHolder holder = null;
		if (convertView == null) {
			localView = mInflater.inflate(R.layout.item_list_user, parent, false);
			holder = new UserItemViewHolder(localView);
			localView.setTag(holder);
		} else {
			holder = (UserItemViewHolder) localView.getTag();
		}
		
		holder.setItem(item);

		return localView;
	}

	public void addItemList(ArrayList<ListItemUser> slist) {
		for (ListItemUser lmsg : slist) {
			resultList.add(lmsg);
		}
	}

	public void clear() {
		resultList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Indexes the backing list directly, so the position passed in must already exclude any header
	 * rows of the list view.
	 */
	public ListItemUser getSearchItem(int pos) {
		return resultList.get(pos);
	}

}
