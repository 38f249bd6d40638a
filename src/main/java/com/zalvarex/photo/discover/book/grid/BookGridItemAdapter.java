/*
 * BaseAdapter behind the book grid, holding BookListItem rows in an ArrayList that addList appends
 * to and clear empties. getView inflates item_list_book only when no recycled view is given. It
 * keeps a BookGridItemViewHolder in the view's tag and rebinds it only when the book id changes.
 * Row ids are simply positions.
 */
package com.zalvarex.photo.discover.book.grid;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.book.BookListItem;

import java.util.ArrayList;

public class  BookGridItemAdapter extends BaseAdapter {

	/**
	 * One layout shared by every row of every adapter instance.
	 */
	static int resId = R.layout.item_list_book;
	
	private ArrayList<BookListItem> list = null; 
	private Activity activity = null;
	
	public BookGridItemAdapter(Activity act) {
		activity = act;
		list = new ArrayList<BookListItem>();

	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}
	
	public void addItem(BookListItem it) {
		list.add(it);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so the same id can mean a different book after a clear.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		BookListItem bk = list.get(position);
		
		BookGridItemViewHolder holder = null;
		
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(resId, parent, false);
			
			holder = new BookGridItemViewHolder(activity, convertView);
			
			convertView.setTag(holder);
		} else {
			// Recycled views come from this method, which always sets the holder as the tag.
			holder = (BookGridItemViewHolder) convertView.getTag();
			
		}
		
		// Only rebind when the recycled view shows a different book
		BookListItem oldItem = holder.getItem();
		
		// A new holder has no item yet, so it is always bound the first time.
		if (oldItem == null || !oldItem.getId().equals(bk.getId())) {
			holder.setItem(bk);
		}
		
		return convertView;
	}

	/**
	 * Appends in order but does not notify, so the caller must call notifyDataSetChanged, as
	 * BookGridFragment does. clear, by contrast, notifies on its own.
	 */
	public void addList(ArrayList<BookListItem> slist) {
		
		for(BookListItem item : slist) {
			list.add(item);
		}
		
	}
	
	public void clear() {
		this.list.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public BookListItem getItem(int position) {
		return list.get(position);
	}
	
}
