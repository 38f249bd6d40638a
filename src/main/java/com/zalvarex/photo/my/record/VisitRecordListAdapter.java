/*
 * Backs a list view of visit records. The fragment appends pages through appendList. getView
 * reuses or creates an item view built for the configured type and fills it from the record at
 * that position. A delete tap on a row goes to the action listener, which later calls
 * onDeleteCompleted to drop the record and refresh the list. The record list, the viewed user id
 * and the view type are shared state that every bind reads.
 */
package com.zalvarex.photo.my.record;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.zalvarex.photo.config.ShareConfig;

public class VisitRecordListAdapter extends BaseAdapter {
	public List<VisitRecordItem> lists = new ArrayList<VisitRecordItem>();
	private String viewUserId = "";
	VisitRecordItemActionListener actionListener = null;
	HashMap<String, VisitRecordItemView> viewMap = new HashMap<String, VisitRecordItemView>();
	private int type = 0;

	public void appendList(List<VisitRecordItem> list) {
		// containsAll compares with the items' equals, so a page whose items are all present
		// already adds nothing, and so does an empty page, for which containsAll is true; the view
		// is still notified either way.
		if (list == null || lists.containsAll(list)) {
			;
		} else {
			if (list.size() > 0) {
				lists.addAll(list);
			}
		}
		notifyDataSetChanged();
	}

	public void setActionListener(VisitRecordItemActionListener listener) {
		this.actionListener = listener;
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
		// The id is just the position, so ids shift after a record is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VisitRecordItemView newItemView;
		if (convertView == null) {
			// The field type is fixed when a view is created, and a recycled view keeps it, so
			// setType has to be called before the first getView.
			newItemView = new VisitRecordItemView(parent.getContext(), type);
		} else {
			newItemView = (VisitRecordItemView) convertView;
		}
		newItemView.setViewUserId(this.viewUserId);
		initView(newItemView, position);
		return newItemView;
	}

	VisitRecordItemView initView(VisitRecordItemView newItemView, int position) {
		final VisitRecordItem doc = lists.get(position);
		// This local shadows the field: it is the record's own share type and picks which setter
		// fills the row.
		int type = doc.getType();
		newItemView.setDoc(doc);
		String docId = doc.getId();
		viewMap.put(docId, newItemView);
		String photo = doc.getUserAvatar();
		String userTitle, userNick, userName;
		userTitle = doc.getUserId();
		userNick = doc.getUserNick();
		userName = doc.getUserName();
		// user name takes precedence over nick, nick over user id
		if (!userNick.equals("")) {
			userTitle = userNick;
		}
		if (!userName.equals("")) {
			userTitle = userName;
		}
		String datestr = doc.getDateReadable();
		String title = doc.getTitle();
		String text = doc.getText();
		if (type == ShareConfig.ShareBook) {
			newItemView.setBook(photo, userTitle, datestr, title, text,
					doc.getImgsrc(), doc.getType(), doc.getUrl());
		} else if (type == ShareConfig.ShareMovie) {
			newItemView.setMovie(photo, userTitle, datestr, title, text,
					doc.getImgsrc(), doc.getType(), doc.getUrl());
		} else if (type == ShareConfig.ShareWebPage) {
			// Web pages and articles are both shown as links and take the image list rather than
			// the single image source.
			newItemView.setLink(photo, userTitle, datestr, title, text,
					doc.getImgs(), doc.getType(), doc.getUrl());
		} else if (type == ShareConfig.ShareArticle) {
			newItemView.setLink(photo, userTitle, datestr, title, text,
					doc.getImgs(), doc.getType(), doc.getUrl());
		} else if (type == ShareConfig.SharePos) {
			newItemView.setPos(photo, userTitle, datestr, title, text,
					doc.getImgsrc(), doc.getType(), doc.getUrl());
		} else {
			// Any other type is treated as an image post: with zero or one image it uses
			// setSingleImage with imgsrc, otherwise setImages with the list.
			if (doc.getImgCount() <= 1) {
				newItemView.setSingleImage(photo, userTitle, datestr, title,
						text, doc.getImgsrc(), doc.getType(), doc.getUrl());
			} else {
				newItemView.setImages(photo, userTitle, datestr, title, text,
						doc.getImgs(), doc.getType(), doc.getUrl());
			}
		}
		// The listener is set again on every bind, so a recycled view deletes the record it now
		// shows and not the one it showed before.
		newItemView.setOnDeleteClick(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onDeleteDoc(doc);

			}

		});
		if (actionListener != null) {
			newItemView.setActionListener(actionListener);
		}
		return newItemView;
	}

	protected void onDeleteDoc(VisitRecordItem doc) {
		if (actionListener != null) {
			actionListener.onDeleteDoc(doc);
		}
	}

	/**
	 * The record is removed by equals whatever result contains, so the row disappears whenever the
	 * delete request calls back.
	 */
	public void onDeleteCompleted(String result, VisitRecordItem doc) {
		lists.remove(doc);
		notifyDataSetChanged();
	}

	/**
	 * This is a linear scan that returns the first record with a matching id, or null; docId must
	 * be non-null because equals is called on it.
	 */
	public VisitRecordItem getDocById(String docId) {
		Iterator<VisitRecordItem> iterator = lists.iterator();
		while (iterator.hasNext()) {
			VisitRecordItem item = iterator.next();
			String dic = item.getId();
			if (docId.equals(dic)) {
				return item;
			}
		}
		return null;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setViewUserId(String viewUserId) {
		this.viewUserId = viewUserId;
	}
}
