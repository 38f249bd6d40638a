/*
 * Backs a list view with PicListItem rows, each drawn by a PicAlbumListItemView that is reused
 * when the list hands one back. appendList merges incoming items while skipping ids already shown.
 * getView binds a row through initView and wires its listener: a delete removes the item locally,
 * and a check is forwarded to the listener given to setListItemActionListener. The tag and user
 * filters set by setTag and setUserId are pushed into each row at bind time, so changing them
 * affects only rows drawn afterwards.
 */
package com.zalvarex.photo.discover.pic.album.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.api.ListItemUser;
import com.zalvarex.photo.contact.UsersCache;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.discover.site.SiteListItem;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PicAlbumListAdapter extends BaseAdapter {

	/**
	 * Rows in display order; because the list is public, code that changes it directly must call
	 * notifyDataSetChanged itself.
	 */
	public List<PicListItem> lists = new ArrayList<PicListItem>();
	/**
	 * Maps an item id to the row view last bound to it; entries are never removed, and rows are
	 * recycled, so an entry can point at a view that now shows another item.
	 */
	HashMap<String, PicAlbumListItemView> viewMap = new HashMap<String, PicAlbumListItemView>();

	PicAlbumListItemView.SiteListItemListener listItemActionListener = null;
	//filter
	private int type =0;
	private String tag;
	private String userId="";

	public void appendList(List<PicListItem> list) {
		// Only items whose id is not already listed are appended. The list is notified even when
		// nothing was added.
		if(list != null && list.size() > 0) {
			// Ids are collected once before the loop, so duplicates inside the incoming batch are
			// not caught: with lists holding id 1 and list [1, 2, 2], lists becomes 1, 2, 2.
			ArrayList<String> known = new ArrayList<String>();
			for(PicListItem old : lists) {
				known.add(old.getId());
			}
			for(PicListItem item : list) {
				if(!known.contains(item.getId())) {
					lists.add(item);
				}
			}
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
		// The position is used as the id, so ids shift when an item above is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PicAlbumListItemView newItemView;
		if (convertView == null) {
			newItemView = new PicAlbumListItemView(parent.getContext());
		} else {
			newItemView = (PicAlbumListItemView) convertView;
		}

		newItemView.setSelectedUserId(this.userId);
		initView(newItemView,position);
		// A new listener replaces the one left from the row's previous item on every bind; only
		// delete and check act.
		newItemView.setItemListener(new PicAlbumListItemView.SiteListItemListener() {

			@Override
			public void OnDeleteClick(PicListItem info) {
				// Removal matches by object, then the redraw drops the row.
				lists.remove(info);
				notifyDataSetChanged();
			}

			@Override
			public void OnItemClick(PicListItem doc) {
			}

			@Override
			public void OnItemTagClick(PicListItem doc, String head) {
			}

			@Override
			public void OnCheck(PicListItem doc) {
				if(listItemActionListener != null) {
					listItemActionListener.OnCheck(doc);
				}
			}
			
		});

		return newItemView;
	}
	
	public void setListItemActionListener(PicAlbumListItemView.SiteListItemListener listItemActionListener) {
		this.listItemActionListener = listItemActionListener;
	}

	/**
	 * Pushes the current filters into the view and removes the filter tag from the item's tag list
	 * before handing the item to the view, then builds the display name and text fields.
	 */
	PicAlbumListItemView initView(PicAlbumListItemView newItemView,final int position) {
		PicListItem doc = lists.get(position);

		newItemView.setSelectedTag(this.tag);
		newItemView.setSelectedUserId(this.userId);
		if(doc != null) {
			doc.getTags().remove(this.tag);
		}
		newItemView.setDoc(doc);
		
		String docId = doc.getId();
		viewMap.put(docId, newItemView);
		// userTitle starts as the raw user id and is replaced only by a non-empty name.
		String userId = doc.getUserId();
		String userTitle = doc.getUserId();
		String userName = doc.getUserName();
		ListItemUser userItem = UsersCache.getInstance().getUserById(userId);
		
		// Name order: the item's own user name if non-empty, else the cached user's name if
		// non-empty, else the id; for example, userName "" with a cached name "x" gives "x".
		if(!(userName.equals(""))) {
			userTitle = userName;
		}
		else {
			if(userItem != null){
				String uname = userItem.getName();
				if(uname != null && !StringUtils.isEmpty(uname))
					userTitle = uname;
			}
			else {
				if(userId.equals(PreferenceUtils.getUserId())) {
				}
			}
		}
		
		String datestr = doc.getDateReadable();
		String title = doc.getTitle();
		String text = doc.getText();
		ArrayList<String> img = doc.getImgs();
		String userPhoto = doc.getUserPhoto();

		newItemView.setLink(title,text,img,userPhoto, userTitle, datestr);

		return newItemView;
	}

	protected void onDeleteDoc(SiteListItem doc) {

	}

	/**
	 * The result string is not inspected; the item is removed and the list redrawn either way.
	 */
	public void onDeleteCompleted(String result, SiteListItem doc) {
		lists.remove(doc);
		notifyDataSetChanged();
	}

	/**
	 * Linear scan that returns the first item with a matching id, or null; docId must not be null,
	 * since equals is called on it.
	 */
	public PicListItem getDocById(String docId) {
		PicListItem item = null;
		for(Iterator<PicListItem> iterator = lists.iterator();iterator.hasNext();) {
			item = iterator.next();
			String dic = item.getId();
			if(docId.equals(dic)) {
				return item;
			}
		}
		return null;
	}


	public void setType(int type) {
		this.type = type;
	}

	//filter
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	/**
	 * Applied to rows on their next bind, not to rows already on screen.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
}
