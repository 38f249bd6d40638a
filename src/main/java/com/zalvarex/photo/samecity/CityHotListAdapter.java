package com.zalvarex.photo.samecity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The blocks of the city hot list, one CityHotListItemView each.
 */
public class CityHotListAdapter extends BaseAdapter {

	public List<CityHotItem> lists = new ArrayList<CityHotItem>();
	private String tag;
	private String userId = "";

	public void appendList(List<CityHotItem> list) {
		if (list != null && list.size() > 0 && !lists.containsAll(list)) {
			lists.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		lists.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityHotListItemView itemView;
		if (convertView == null) {
			itemView = new CityHotListItemView(parent.getContext());
		} else {
			itemView = (CityHotListItemView) convertView;
		}
		itemView.setDoc(lists.get(position));
		return itemView;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
