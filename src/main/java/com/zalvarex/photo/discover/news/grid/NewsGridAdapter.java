package com.zalvarex.photo.discover.news.grid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.discover.news.NewsItem;
import com.zalvarex.photo.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The news cards of a list. A card whose delete went through leaves the list.
 */
public class NewsGridAdapter extends BaseAdapter {
	public List<NewsItem> lists = new ArrayList<NewsItem>();
	private String tag;
	private String userId = "";

	public void appendList(List<NewsItem> list) {
		if (list != null && list.size() > 0 && !lists.containsAll(list)) {
			lists.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		lists.clear();
		notifyDataSetChanged();
	}

	public int getCount() {
		return lists.size();
	}

	public Object getItem(int position) {
		return lists.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		NewsGridItemView newItemView;
		if (convertView == null) {
			newItemView = new NewsGridItemView(parent.getContext());
		} else {
			newItemView = (NewsGridItemView) convertView;
		}

		initView(newItemView, position);

		newItemView.setNewsItemListener(new NewsGridItemView.NewItemListener() {

			@Override
			public void OnNewsClick(NewsItem doc) {
			}

			@Override
			public void OnNewsTagClick(NewsItem doc, String tag) {
			}

			@Override
			public void OnDeleteClick(NewsItem doc) {
				lists.remove(doc);
				notifyDataSetChanged();
			}
		});

		return newItemView;
	}

	NewsGridItemView initView(NewsGridItemView newItemView, int position) {
		NewsItem doc = lists.get(position);

		newItemView.setSelectedTag(tag);
		newItemView.setSelectedUserId(userId);
		newItemView.setDoc(doc);

		String datestr = doc.getDate() == null ? "" : DateUtil.toHumanReadable(doc.getDate());
		newItemView.setLink(doc.getTitle(), doc.getText(), doc.getImgs(), doc.getUserPhoto(), doc.getUserName(),
				datestr);

		return newItemView;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
