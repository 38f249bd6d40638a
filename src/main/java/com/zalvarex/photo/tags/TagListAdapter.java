package com.zalvarex.photo.tags;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of TagListItemView; taps and long presses go to the listener.
 */
public class TagListAdapter extends BaseAdapter {

	public List<TagItem> lists = new ArrayList<TagItem>();
	TagListItemActionListener listener = null;

	public void appendList(List<TagItem> list) {
		if (list != null && list.size() > 0) {
			lists.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		lists.clear();
		notifyDataSetChanged();
	}

	public void setListener(TagListItemActionListener listener) {
		this.listener = listener;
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
		TagListItemView itemView;
		if (convertView == null) {
			itemView = new TagListItemView(parent.getContext());
		} else {
			itemView = (TagListItemView) convertView;
		}
		itemView.setDoc(lists.get(position));
		itemView.setListener(listener);
		return itemView;
	}
}
