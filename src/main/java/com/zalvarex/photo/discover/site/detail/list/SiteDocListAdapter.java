package com.zalvarex.photo.discover.site.detail.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of SiteDocListItemView. A row deleted from the site leaves the list.
 */
public class SiteDocListAdapter extends BaseAdapter {

	public List<SiteDocListItem> lists = new ArrayList<SiteDocListItem>();

	private String tag = "";
	private String userId = "";

	public void appendList(List<SiteDocListItem> list) {
		if (list != null && !lists.containsAll(list) && list.size() > 0) {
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
		SiteDocListItemView itemView;
		if (convertView == null) {
			itemView = new SiteDocListItemView(parent.getContext());
		} else {
			itemView = (SiteDocListItemView) convertView;
		}
		SiteDocListItem doc = lists.get(position);
		itemView.setSelectedUserId(userId);
		itemView.setSelectedTag(tag);
		// setDoc before setLink: setLink reads the bound doc's user
		itemView.setDoc(doc);
		itemView.setLink(doc.getTitle(), doc.getText(), doc.getImgs(), doc.getUserPhoto(), doc.getUserName(),
				doc.getDateReadable());
		itemView.setItemListener(new SiteDocListItemView.SiteDocListItemListener() {
			@Override
			public void OnItemTagClick(SiteDocListItem article, String tag) {
			}

			@Override
			public void OnItemClick(SiteDocListItem article) {
			}

			@Override
			public void OnDeleteClick(SiteDocListItem article) {
				lists.remove(article);
				notifyDataSetChanged();
			}

			@Override
			public void OnCheck(SiteDocListItem article) {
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
