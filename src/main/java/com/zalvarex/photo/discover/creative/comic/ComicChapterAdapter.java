/*
 * Feeds chapter rows to a list view: appended ComicChapterItem objects are kept in order in lists,
 * and each row is a ComicChapterItemView bound in initView to its item's chapter name. Because
 * convertView is reused, every getView call rebinds the row. Deletions reach the host through
 * ComicChapterItemActionListener, and onDeleteCompleted drops the item afterwards.
 */
package com.zalvarex.photo.discover.creative.comic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ComicChapterAdapter extends BaseAdapter {
	public List<ComicChapterItem> lists = new ArrayList<ComicChapterItem>();
	ComicChapterItemActionListener actionListener = null;
	HashMap<String, ComicChapterItemView> viewMap = new HashMap<String, ComicChapterItemView>();
	private int type = 0;
	private String tag;
	private String userId = "";

	public void appendList(List<ComicChapterItem> list) {
		// Nothing is added only when every incoming item is already present; otherwise the whole
		// list is appended, including items already held. ComicChapterItem has no equals, so
		// presence means the same object.
		if (list != null && !lists.containsAll(list) && list.size() > 0) {
			lists.addAll(list);
		}

		notifyDataSetChanged();
	}

	public void setActionListener(ComicChapterItemActionListener listener) {
		actionListener = listener;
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
		ComicChapterItemView newItemView;
		if (convertView == null) {
			// type is read only here, so setType affects only rows created after the call.
			newItemView = new ComicChapterItemView(parent.getContext(), type);
		} else {
			newItemView = (ComicChapterItemView) convertView;
		}

		initView(newItemView, position);

		newItemView.setNewsItemListener(new ComicChapterItemView.DocItemListener() {

			@Override
			public void OnDocClick(ComicChapterItem doc) {

			}

			@Override
			public void OnDocTagClick(ComicChapterItem doc, String tag) {

			}

			@Override
			public void OnDeleteClick(ComicChapterItem doc) {
				lists.remove(doc);
				notifyDataSetChanged();

			}
		});

		return newItemView;
	}

	ComicChapterItemView initView(ComicChapterItemView newItemView, int position) {
		ComicChapterItem doc = lists.get(position);

		newItemView.setSelectedTag(tag);
		newItemView.setSelectedUserId(userId);
		newItemView.setDoc(doc);

		String docId = doc.get_id();

		// A recycled view is stored again under each id it shows, so several ids can map to one
		// view.
		viewMap.put(docId, newItemView);

		String datestr = "";
		String title = doc.getChapterName();
		String text = "";
		String userphoto = "";
		String userName = "";
		ArrayList<String> img = new ArrayList<String>();

		// Only the title carries data; the empty text makes setLink hide the text view, and a
		// chapter name of one character, such as "1", is hidden too.
		newItemView.setLink(title, text, img, userphoto, userName, datestr);

		return newItemView;
	}

	protected void onDeleteDoc(ComicChapterItem doc) {
		if (actionListener != null) {
			actionListener.onDeleteDoc(doc);
		}
	}

	public void onDeleteCompleted(String result, ComicChapterItem doc) {
		lists.remove(doc);
		notifyDataSetChanged();
	}

	public ComicChapterItem getDocById(String docId) {
		Iterator<ComicChapterItem> iterator = lists.iterator();

		ComicChapterItem item = null;
		while (iterator.hasNext()) {
			item = iterator.next();
			String dic = item.get_id();

			// docId must not be null; the first item with an equal id wins, and null comes back
			// when none matches.
			if (docId.equals(dic)) {
				return item;
			}
		}

		return null;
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
