/*
 * Backs a list view with MovieListItem rows. Each row view carries a MovieListItemViewHolder in
 * its tag, so recycled views skip the layout lookups and rebind only when the item changes.
 */
package com.zalvarex.photo.discover.movie;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.R;

import java.util.ArrayList;

public class MovieListItemAdapter extends BaseAdapter {
	
	/**
	 * The same row layout is used for every position. The view holder looks up its fields there by
	 * id.
	 */
	static int resId = R.layout.item_list_movie;
	private ArrayList<MovieListItem> list = null;
	private Activity activity = null;
	
	public MovieListItemAdapter(Activity activity) {

		this.activity = activity;
		list = new ArrayList<MovieListItem>();
		
	}

	@Override
	public int getCount() {

		return ((list == null) ? 0 : list.size());
	}

	/**
	 * addItem and addList do not notify the list view. The caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void addItem(MovieListItem item) {
		list.add(item);
	}

	@Override
	public long getItemId(int position) {

		// The row position serves as the id, so ids are not stable once items are removed or
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final MovieListItem item = list.get(position);

		MovieListItemViewHolder holder = null;
		
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(resId, parent, false);
			holder = new MovieListItemViewHolder(activity, convertView);
			convertView.setTag(holder);
		} else {
			holder = (MovieListItemViewHolder) convertView.getTag();
		}

		// A recycled row is rebound only when it shows a different id. If a row that already shows
		// id "a" is reused for another item with id "a", nothing is reset and the image is not
		// reloaded.
		MovieListItem oldItem = holder.getItem();

		if (oldItem == null || !oldItem.getId().equals(item.getId())) {
			holder.setItem(item);

		}
		return convertView;
	}

	public void addList(ArrayList<MovieListItem> slist) {
		for (MovieListItem item : slist) {
			list.add(item);
		}
	}



	/**
	 * Unlike the add methods, clear notifies the view itself.
	 */
	public void clear() {
		
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public MovieListItem getItem(int position) {
		return list.get(position);
	}



}
