package com.zalvarex.photo.search.result;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of the search result grid. Each cell is a SearchResultGridItemView built for the current
 * t0 (图片 results get the picture cell); a recycled cell built for another t0 is replaced.
 */
public class SearchResultGridAdapter extends BaseAdapter {

	private List<SearchResultItem> lists = new ArrayList<SearchResultItem>();
	private String t0 = "";
	private String tag = "";
	private String userId = "";

	public void appendList(List<SearchResultItem> list) {
		if (list != null && list.size() > 0) {
			lists.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		lists.clear();
		notifyDataSetChanged();
	}

	public void setT0(String t0) {
		this.t0 = t0;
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
		SearchResultGridItemView itemView;
		if (convertView instanceof SearchResultGridItemView
				&& StringUtils.isEquals(((SearchResultGridItemView) convertView).getT0(), t0)) {
			itemView = (SearchResultGridItemView) convertView;
		} else {
			itemView = new SearchResultGridItemView(parent.getContext(), 0, t0);
		}

		SearchResultItem item = lists.get(position);
		itemView.setSelectedUserId(userId);
		itemView.setSelectedTag(tag);
		itemView.setDoc(item);
		itemView.setLink(item.getTitle(), item.getText(), item.getImgs());
		return itemView;
	}
}
