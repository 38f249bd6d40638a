/*
 * Wraps a pull-to-refresh, load-more list of ListItem rows in a fragment. Callers run init with
 * the type and activity and set listeners before the view is created. onCreateView builds the
 * ListItemAdapter from that activity and attaches only the listeners already stored. loadList
 * appends a page, refreshes the adapter and ends both the refresh and load-more indicators; clear
 * empties the adapter.
 */
package com.zalvarex.photo.group.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.group.adapter.ListItemAdapter;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

public class ItemListFragment extends Fragment {
	
	private PullRefreshAndLoadMoreListView listView = null;
	private ListItemAdapter listItemAdapter = null;
	protected int searchType = 1; 
	/**
	 * Activity given to init and used as the adapter's context; it stays null if init has not run
	 * before onCreateView.
	 */
	private Activity activity = null;
	
	public ItemListFragment(){
		
	}
	
	public void init(int menuType,Activity activity){
		searchType = menuType;
		this.activity = activity;
	}
	
	protected void setLoading(boolean b){
		if(listView!=null){
			
		}
	}
	
	/**
	 * Listeners stored by the setters and attached only in onCreateView, so any set afterwards are
	 * not wired to the list.
	 */
	PullRefreshAndLoadMoreListView.OnLoadMoreListener onLoadMoreListener = null;
	android.widget.AdapterView.OnItemClickListener onItemClickListener = null;
	PullToRefreshListView.OnRefreshListener onRefreshListener = null;

	public int getHeaderCount(){
		return 0;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.main_fragment_list, container, false);
		listView = (PullRefreshAndLoadMoreListView) v.findViewById(R.id.item_list);
		listItemAdapter = new ListItemAdapter(this.activity);
		listView.setAdapter(listItemAdapter);
		if(onLoadMoreListener!=null){
			listView.setOnLoadMoreListener(onLoadMoreListener);
		}
		if(onItemClickListener!=null){
			listView.setOnItemClickListener(onItemClickListener);
		}
		if(onRefreshListener!=null){
			listView.setOnRefreshListener(onRefreshListener);
		}
		
		return v;

	} 
	
	public void setOnRefreshListener(PullToRefreshListView.OnRefreshListener listener){
		onRefreshListener = listener;
	}
	public void setOnLoadMoreListener(PullRefreshAndLoadMoreListView.OnLoadMoreListener listener){
		onLoadMoreListener = listener;
		
	}
	public void setOnItemClickListener( AdapterView.OnItemClickListener listener){
		onItemClickListener = listener;
	}
 
 
	
	/**
	 * Appends rather than replaces, so a full reload needs clear first to avoid duplicate rows;
	 * both completion calls run whichever gesture started the load.
	 */
	public void loadList(ArrayList<ListItem>slist){
		listItemAdapter.addSearchItemList(slist);
		listItemAdapter.notifyDataSetChanged();
		listView.onRefreshComplete();
        listView.onLoadMoreComplete();
	}
	
	public void clear(){
		listItemAdapter.clear();
		listItemAdapter.notifyDataSetChanged();
	}
	
	public ListItem getSearchItem(int position){
			// Click positions include header views, so the header count is subtracted to index the
			// adapter; with one header, position 3 reads adapter item 2.
			int hcnt = listView.getHeaderViewsCount();
	        ListItem item = listItemAdapter.getSearchItem(position - hcnt);
	        return item;
	    }

	
 
	
}
