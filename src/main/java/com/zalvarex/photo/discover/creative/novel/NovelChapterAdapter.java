/*
 * Backs a list view of chapter rows. Appended items are kept in order, and each row is a
 * NovelChapterItemView, reused through convertView and bound by initView. Every removal redraws
 * the list. type, tag and userId are pushed into rows only when rows are bound, so setters take
 * effect on rows drawn afterwards.
 */
package com.zalvarex.photo.discover.creative.novel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NovelChapterAdapter extends BaseAdapter {

	public List<NovelChapterItem> lists = new ArrayList<NovelChapterItem>();
	NovelChapterItemActionListener actionListener = null;
	HashMap<String, NovelChapterItemView> viewMap = new HashMap<String, NovelChapterItemView>();

	private int type = 0;
	private String tag;
	private String userId = "";

	public NovelChapterAdapter() {
	}

	/**
	 * The batch is skipped when lists already containsAll of it, which includes an empty batch. A
	 * partly new batch is added whole, so its already present items appear twice.
	 * notifyDataSetChanged runs in every case.
	 */
	public void appendList(List<NovelChapterItem> list) {
		if (list != null && !lists.containsAll(list)) {
			if(list.size() > 0){
				lists.addAll(list);
			}
		}

		notifyDataSetChanged();
	}

	public void setActionListener(NovelChapterItemActionListener listener) {
		this.actionListener = listener;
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

	/**
	 * type only affects views created here; a recycled view keeps the type it was built with. A
	 * fresh listener is set on each bind, and its delete callback removes the item and redraws.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		NovelChapterItemView newItemView ;
		if (convertView == null) {
			newItemView = new NovelChapterItemView(parent.getContext(), type);
		} else {
			newItemView = (NovelChapterItemView)convertView;
		}

		initView(newItemView, position);

		newItemView.setNewsItemListener(new NovelChapterItemView.DocItemListener() {

			public void OnDocClick(NovelChapterItem doc) {
			}

			public void OnDeleteClick(NovelChapterItem doc) {
				lists.remove(doc);
				notifyDataSetChanged();
			}

			@Override
			public void OnDocTagClick(NovelChapterItem doc, String tag) {
			}

		});

		return newItemView;
	}

	/**
	 * Only the chapter name reaches the row. The text is passed empty, so setLink hides the text
	 * line.
	 */
	NovelChapterItemView initView(NovelChapterItemView newItemView, int position) {
		NovelChapterItem doc = lists.get(position);

		newItemView.setSelectedTag(this.tag);
		newItemView.setSelectedUserId(this.userId);
		newItemView.setDoc(doc);

		String docId = doc.get_id();
		// A recycled view is stored under its new id, and the entry for its earlier id remains, so
		// several ids can point to one view.
		viewMap.put(docId, newItemView);

		String datestr = "";
		String title = doc.getChapterName();
		String text = "";
		ArrayList<String> img = new ArrayList<String>();

		newItemView.setLink(title, text, img, "", "", datestr);

		return newItemView;
	}

	protected void onDeleteDoc(NovelChapterItem doc) {
		if (actionListener != null) {
			actionListener.onDeleteDoc(doc);
		}
	}

	/**
	 * result is not read; the item is removed by equals and the list redraws.
	 */
	public void onDeleteCompleted(String result, NovelChapterItem doc) {
		lists.remove(doc);
		notifyDataSetChanged();
	}

	/**
	 * Scans in list order and returns the first item whose id equals docId, or null when none
	 * matches. docId must not be null, since equals is called on it.
	 */
	public NovelChapterItem getDocById(String docId) {
		NovelChapterItem doc = null;

		for (Iterator<NovelChapterItem> iterator = lists.iterator(); iterator.hasNext();) {
			NovelChapterItem item = iterator.next();
			String itemId = item.get_id();
			if (docId.equals(itemId)) {
				doc = item;
				break;
			}
		}

		return doc;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
