package com.zalvarex.photo.discover.appstore.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The app rows of a store list (AppListItemView each).
 */
public class VideoListAdapter extends BaseAdapter {

	public List<AppItem> lists = new ArrayList<AppItem>();
	private String tag;
	private String userId = "";

	public void appendList(List<AppItem> list) {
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
		AppListItemView itemView;
		if (convertView == null) {
			itemView = new AppListItemView(parent.getContext());
		} else {
			itemView = (AppListItemView) convertView;
		}

		AppItem doc = lists.get(position);
		itemView.setSelectedTag(tag);
		itemView.setSelectedUserId(userId);
		itemView.setDoc(doc);
		itemView.setLink(doc.getTitle(), doc.getText(), doc.getImg(), "", doc.getUrl(), tag);

		itemView.setNewsItemListener(new AppListItemView.NewItemListener() {
			@Override
			public void OnDeleteClick(AppItem item) {
				lists.remove(item);
				notifyDataSetChanged();
			}

			@Override
			public void OnNewsClick(AppItem item) {
			}

			@Override
			public void OnNewsTagClick(AppItem item, String tag) {
			}
		});
		return itemView;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
