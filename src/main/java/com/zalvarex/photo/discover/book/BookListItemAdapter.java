/*
 * Backs a list view of BookListItem rows. Items are appended with addItem or addList, and getView
 * inflates item_list_book rows, keeping a BookListItemViewHolder in each row's tag so recycled
 * rows reuse it.
 */
package com.zalvarex.photo.discover.book;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.R;

import java.util.ArrayList;

public class BookListItemAdapter extends BaseAdapter {
	
	static int resId = R.layout.item_list_book;
	
	private ArrayList<BookListItem> list = null;
	private Activity activity = null;
	
	public BookListItemAdapter(Activity activity) {
		this.activity = activity;
		list = new ArrayList<BookListItem>();
	}

	@Override
	public int getCount() {
		return (null == list) ? 0 : list.size();
	}
	
	/**
	 * addItem and addList do not call notifyDataSetChanged, so the caller must call it after
	 * appending; clear calls it itself.
	 */
	public void addItem(BookListItem item) {
		list.add(item);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookListItem item = list.get(position);
		BookListItemViewHolder holder = null;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(resId, parent, false);
			holder = new BookListItemViewHolder(activity, convertView);
			convertView.setTag(holder);
		} else {
			holder = (BookListItemViewHolder) convertView.getTag();
		}
		// Rebinds only when the recycled row holds a different id, so redrawing the same item
		// skips reloading its image and text.
		BookListItem oldItem = holder.getItem();
		if (oldItem == null || !oldItem.getId().equals(item.getId())) {
			holder.setItem(item);
		}

		return convertView;
	}
	
	public void addList(ArrayList<BookListItem> slist) {
		for(BookListItem item : slist) {
			list.add(item);
		}
	}

    public void clear() {
		list.clear();
    	notifyDataSetChanged();
    }

	@Override
	public BookListItem getItem(int position) {
		return list.get(position);
	}
}
