/*
 * Backs the movie list with an in-memory list of MovieListItem and binds each row through a
 * MovieGridItemViewHolder stored in the row view's tag. Items are only appended or cleared.
 * addItem and addList leave notifying the view to the caller, while clear notifies by itself.
 */
package com.zalvarex.photo.discover.movie.grid;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.movie.MovieListItem;

import java.util.ArrayList;

public class MovieGridItemAdapter extends BaseAdapter {

	static int resId = R.layout.item_list_movie;
	
	private ArrayList<MovieListItem> list = null;
	private Activity activity = null;
	
	public MovieGridItemAdapter(Activity activity) {
		this.activity = activity;
		list = new ArrayList<MovieListItem>();
		
	}
	
	/**
	 * 得到列表总长度
	 */
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public void addItem(MovieListItem item) {
		list.add(item);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are list positions, not the items' own ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MovieListItem item = list.get(position);
		MovieGridItemViewHolder holder;
		// A new row is inflated and given a holder only when there is no recycled view; a recycled
		// view brings its holder back through the tag.
		if(convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate(resId, parent, false);
			holder = new MovieGridItemViewHolder(activity,convertView);
			convertView.setTag(holder);
		} else {
			holder = (MovieGridItemViewHolder) convertView.getTag();
		}
		// Rebinding is skipped when a recycled row already shows an item with the same id, which
		// keeps its image from loading again. This needs getId to be non-null for every item that
		// has been shown.
		MovieListItem oldItem = holder.getItem();
		if(oldItem == null || !oldItem.getId().equals(item.getId()))
			holder.setItem(item);
		return convertView;
	}

	
	/**
	 * Appends in the given order after the existing rows.
	 */
	public void addList(ArrayList<MovieListItem> slist) {
		for(MovieListItem item : slist) {
			list.add(item);
		}
	}

	public void clear() {
		list.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public MovieListItem getItem(int position) {
		return list.get(position);
	}
}
