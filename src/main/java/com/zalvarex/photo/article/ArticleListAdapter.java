/*
 * Backs a list view with ArticleListItem rows drawn by ArticleListItemView. New pages come in
 * through appendList, which skips items whose id is already present. getView binds each row with
 * the adapter's current selectable flag, selected tag and user id, and records the row in viewMap
 * by article id. A delete tap on a row removes the item locally, and check changes go to the
 * listener set by setListItemActionListener.
 */
package com.zalvarex.photo.article;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArticleListAdapter extends BaseAdapter {

	public List<ArticleListItem> lists = new ArrayList<ArticleListItem>();
	private boolean selectable = false;

	public void appendList(List<ArticleListItem> list) {
		// The whole batch is skipped when lists already contains every incoming item by equals;
		// otherwise items are filtered by id. Example: lists holds ids A and B and the batch has A
		// and C, so only C is added.
		if (list != null && !lists.containsAll(list)) {
			if (list.size() > 0) {
				ArrayList<String> known = ArticleListItem.getIdList(new ArrayList<ArticleListItem>(lists));
				for (ArticleListItem item : list) {
					if (!known.contains(item.getId()))
						lists.add(item);
				}
			}
		}
		// Runs even for a null or skipped batch, so the list always redraws after a call.
		notifyDataSetChanged();
	}

	ArticleListItemActionListener actionListener = null;

	/**
	 * Maps an article id to the row view last bound to it. A recycled view is stored under each
	 * new id, and its old key is not removed.
	 */
	HashMap<String, ArticleListItemView> viewMap = new HashMap<String, ArticleListItemView>();

	ArticleListItemView.NewItemListener listItemActionListener = null;

	private int type = 0;

	private String tag;

	private String userId = "";

	public void setActionListener(ArticleListItemActionListener actionListener) {
		this.actionListener = actionListener;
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
		// The position doubles as the id, so an item's id shifts when earlier items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ArticleListItemView newItemView;

		if (convertView == null) {
			// type is applied only when a row is created; a recycled row keeps the type it was
			// built with.
			newItemView = new ArticleListItemView(parent.getContext(), type);
		} else {
			newItemView = (ArticleListItemView) convertView;
		}
		newItemView.setSelectable(selectable);
		initView(newItemView, position);

		// A fresh listener replaces the previous one on every bind.
		newItemView.setNewsItemListener(new ArticleListItemView.NewItemListener() {

			@Override
			public void OnNewsTagClick(ArticleListItem item, String tagStr) {

			}

			@Override
			public void OnNewsClick(ArticleListItem item) {

			}

			@Override
			public void OnDeleteClick(ArticleListItem item) {
				// Removes the item from this adapter only; no server call is made here.
				lists.remove(item);
				ArticleListAdapter.this.notifyDataSetChanged();
			}

			@Override
			public void OnCheck(ArticleListItem item) {
				if (listItemActionListener != null) {
					listItemActionListener.OnCheck(item);
				}
			}
		});

		return newItemView;
	}

	public void setListItemActionListener(ArticleListItemView.NewItemListener listItemActionListener) {
		this.listItemActionListener = listItemActionListener;
	}

	ArticleListItemView initView(ArticleListItemView newItemView, int position) {

		ArticleListItem doc = lists.get(position);
		doc.getType();

		// Tag and user id are pushed before loadDoc so the row renders with the current filter.
		newItemView.setSelectedTag(tag);
		newItemView.setSelectedUserId(userId);

		// the currently selected tag is not shown on the item itself
		if (doc != null)
			doc.getTags().remove(tag);

		newItemView.loadDoc(doc);

		String docId = doc.getId();
		viewMap.put(docId, newItemView);
		return newItemView;
	}

	protected void onDeleteDoc(ArticleListItem doc) {
		if (actionListener != null) {
			actionListener.onDeleteDoc(doc);
		}
	}

	public void onDeleteCompleted(String result, ArticleListItem doc) {
		lists.remove(doc);
		notifyDataSetChanged();
	}

	/**
	 * Linear search by id; it returns null when no item matches, and docId must not be null
	 * because equals is called on it.
	 */
	public ArticleListItem getDocById(String docId) {
		ArticleListItem ret = null;
		for (ArticleListItem doc : lists) {
			String dic = doc.getId();
			if (docId.equals(dic)) {
				ret = doc;
				break;
			}
		}
		return ret;
	}

	/**
	 * Affects only rows created after this call.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Collects the items whose isSelected is true, in list order.
	 */
	public ArrayList<ArticleListItem> getCheckItemList() {

		ArrayList<ArticleListItem> ret = new ArrayList<ArticleListItem>();

		for (ArticleListItem item : lists) {

			if (item.isSelected()) {
				ret.add(item);
			}
		}
		return ret;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}
}
