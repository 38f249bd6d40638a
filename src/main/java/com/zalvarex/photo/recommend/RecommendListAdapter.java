package com.zalvarex.photo.recommend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The blocks of the recommend list, one RecommendListItemView each.
 */
public class RecommendListAdapter extends BaseAdapter {

	public List<RecommendItem> lists = new ArrayList<RecommendItem>();
	private String tag;
	private String userId = "";

	public void appendList(List<RecommendItem> list) {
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
		RecommendListItemView itemView;
		if (convertView == null) {
			itemView = new RecommendListItemView(parent.getContext());
		} else {
			itemView = (RecommendListItemView) convertView;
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
