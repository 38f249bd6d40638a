/*
 * Backs a favorites list view. Items are appended or cleared, and each row is a FavoriteItemView
 * that getView creates or reuses and initView fills with a layout chosen from the item's type
 * code. Delete taps on a row go to the registered FavoriteActionListener, and the caller then
 * reports completion through onDeleteCompleted, which removes the item. viewUserId and type are
 * applied to rows, so set them before the list first renders.
 */
package com.zalvarex.photo.my.favorite;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.zalvarex.photo.config.ShareConfig;

public class FavoriteItemListAdapter extends BaseAdapter {
	public List<FavoriteItem> lists = new ArrayList<FavoriteItem>();
	private String viewUserId = "";
	FavoriteActionListener actionListener = null;
	/**
	 * Maps a doc id to the row view last bound to it. Because rows are recycled, an entry can
	 * point to a view that now shows another item.
	 */
	HashMap<String,FavoriteItemView> viewMap = new  HashMap<String,FavoriteItemView>();
	private int type = 0;

	public void appendList(List<FavoriteItem> list) {
		// A batch is skipped only if every item in it is already present, compared with equals. A
		// partial overlap adds the whole batch, duplicates included. Listeners are notified even
		// when nothing was added.
		if (list != null && list.size() > 0 && !lists.containsAll(list))
			lists.addAll(list);
		notifyDataSetChanged();
	}
	
	public void setActionListener(FavoriteActionListener listener){
		this.actionListener  = listener;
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
		FavoriteItemView newItemView = null;
		// type is passed only when a view is created, so a recycled view keeps the type it was
		// built with.
		if (convertView == null) {
			newItemView = new FavoriteItemView(parent.getContext(),this.type);
		} else {
			newItemView = (FavoriteItemView) convertView;
		}
		newItemView.setViewUserId(viewUserId);
		initView(newItemView, position);
		return newItemView;
	}

	FavoriteItemView initView(FavoriteItemView newItemView, final int position) {
		final FavoriteItem doc = lists.get(position);
		int type = doc.getType();
		newItemView.setDoc(doc);
		String docId = doc.getId();
		viewMap.put(docId, newItemView);

		String photo = doc.getUserAvatar();
		String userTitle = doc.getUserId();
		String userNick = doc.getUserNick();
		String userName = doc.getUserName();
		// Display name precedence: user name, then nickname, then user id. With nick "a" and an
		// empty name, the title is "a".
		if (!userNick.equals(""))
			userTitle = userNick;
		if (!userName.equals(""))
			userTitle = userName;
		String datestr = doc.getDateReadable();
		String title = doc.getTitle();
		String text = doc.getText();

		// choose the item layout by document type code
		if (type == ShareConfig.ShareBook) {
			newItemView.setBook(photo, userTitle, datestr, title, text,
					doc.getImgsrc(), doc.getType(), doc.getUrl());
		} else if (type == ShareConfig.ShareMovie) {
			newItemView.setMovie(photo, userTitle, datestr, title, text,
					doc.getImgsrc(), doc.getType(), doc.getUrl());
		} else if (type == ShareConfig.ShareWebPage) {
			newItemView.setLink(photo, userTitle, datestr, title, text,
					doc.getImgs(), doc.getType(), doc.getUrl());
		} else if (type == ShareConfig.ShareArticle) {
			newItemView.setLink(photo, userTitle, datestr, title, text,
					doc.getImgs(), doc.getType(), doc.getUrl());

		} else if (type == ShareConfig.SharePos) {
			newItemView.setPos(photo, userTitle, datestr, title, text,
					doc.getImgsrc(), doc.getType(), doc.getUrl());
		} else {
			// Unrecognized types fall back to image layouts: 0 or 1 image uses the single-image
			// view, and 2 or more use the multi-image view.
			if (doc.getImgCount() <= 1) {
				newItemView.setSingleImage(photo, userTitle, datestr, title,
						text, doc.getImgsrc(), doc.getType(), doc.getUrl());
			} else {
				newItemView.setImages(photo, userTitle, datestr, title, text,
						doc.getImgs(), doc.getType(), doc.getUrl());
			}
		}

		// The listener is rebound on every bind, so a reused row always deletes the item it
		// currently shows.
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

	
	protected void onDeleteDoc(FavoriteItem doc) {
		if (actionListener != null)
			actionListener.onDeleteDoc(doc);
		
	}

	/**
	 * result is ignored. The item is removed by equals, and only its first match is removed.
	 */
	public void onDeleteCompleted(String result,FavoriteItem doc) {
		lists.remove(doc);
		notifyDataSetChanged();
	}
	
	/**
	 * Linear scan that returns the first item with a matching id, or null if none matches. docId
	 * must be non-null.
	 */
	public FavoriteItem getDocById(String docId) {
		Iterator<FavoriteItem> iterator = lists.iterator();
		while (iterator.hasNext()) {
			FavoriteItem item = iterator.next();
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
