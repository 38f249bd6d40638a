package com.zalvarex.photo.discover.site.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.discover.site.SiteListItem;
import com.zalvarex.photo.discover.site.detail.SiteDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of subscription sites; a tap opens the site (SiteDetailActivity with id, title and
 * ownerId).
 */
public class SiteListAdapter extends BaseAdapter {

	public List<SiteListItem> lists = new ArrayList<SiteListItem>();
	private String tag = "";
	private String userId = "";

	public void appendList(List<SiteListItem> list) {
		if (list != null && !lists.containsAll(list) && list.size() > 0) {
			lists.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		lists.clear();
		notifyDataSetChanged();
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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
		SiteListItemView itemView;
		if (convertView == null) {
			itemView = new SiteListItemView(parent.getContext());
		} else {
			itemView = (SiteListItemView) convertView;
		}
		itemView.setSelectedTag(tag);
		itemView.setSelectedUserId(userId);
		itemView.setDoc(lists.get(position));
		final Context context = parent.getContext();
		itemView.setOnItemActionListener(new SiteListItemView.OnItemActionListener() {
			@Override
			public void onItemClick(SiteListItem item) {
				Intent intent = new Intent(context, SiteDetailActivity.class);
				intent.putExtra("id", item.getId());
				intent.putExtra("title", item.getName());
				intent.putExtra("ownerId", item.getUserId());
				context.startActivity(intent);
			}

			@Override
			public void onTagClick(SiteListItem item, String tag) {
			}
		});
		return itemView;
	}
}
