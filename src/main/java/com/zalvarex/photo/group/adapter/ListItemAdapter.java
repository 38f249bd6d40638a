/*
 * Feeds a list view from an in-memory list of items. For each new row it inflates a layout and
 * creates a holder chosen by the item's type. Recycled rows are rebound through the holder kept in
 * the view's tag.
 */
package com.zalvarex.photo.group.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.group.models.ListItem;

import java.util.ArrayList;

public class ListItemAdapter extends BaseAdapter {
	
	private Activity activity = null;
	
	private ArrayList<ListItem> searchResultList = null;
	
	public ListItemAdapter(Activity activity) {
		
		this.activity = activity;
		this.searchResultList = new ArrayList<ListItem>();		
	}

	@Override
	public int getCount() {
		return searchResultList == null ? 0 : searchResultList.size();
	}
	
	/**
	 * Adding items does not notify the list, so callers must call notifyDataSetChanged afterwards;
	 * clear sends that notification itself.
	 */
	public void addSearchItem(ListItem item){		
		this.searchResultList.add(item);		
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the item; getSearchItem returns the stored item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		
		SearchListItemViewHolder holder = null;

		ListItem item = searchResultList.get(position);
		
		View view = convertView;

		// A new row gets its layout and holder from the item's type. A recycled row reuses the
		// holder stored as its tag. In both cases setItem then binds the current item.
		if (null == convertView) {

			int resId = SearchListItemLayout.getResId(item.type, item);
			view = activity.getLayoutInflater().inflate(resId, parent, false);
			holder = SearchListItemLayout.getViewHolder(item.type, view, item);
			
			view.setTag(holder);
			
		}else{
			holder = (SearchListItemViewHolder)view.getTag();		
		}

		holder.setItem(item);
		
		return view;
	}

	public void addSearchItemList(ArrayList<ListItem> slist) {
		for(ListItem item : slist){			
			searchResultList.add(item);
		}
	}

	public void clear() {
		searchResultList.clear();

		notifyDataSetChanged();
	}

	public ListItem getSearchItem(int position) {
		return searchResultList.get(position);
	}
	

}
