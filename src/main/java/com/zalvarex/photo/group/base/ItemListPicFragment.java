/*
 * Shows ListItem pictures in a staggered XListView with pull-to-refresh and load-more turned on.
 * The fragment registers itself as the list's scroll and click listener, and onItemClick forwards
 * clicks to the listener set by setOnItemClickListener. onCreateView builds the StaggeredAdapter
 * from the activity given to init. loadList stops both indicators, then appends the page to that
 * adapter.
 */
package com.zalvarex.photo.group.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvarex.photo.R;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.picture.OnSearchItemListener;
import com.zalvarex.photo.group.picture.StaggeredAdapter;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;
import com.zalvarex.photo.widget.waterfall.lib.internal.PLA_AdapterView;
import com.zalvarex.photo.widget.waterfall.view.XListView;

import java.util.ArrayList;

public class ItemListPicFragment extends Fragment   implements
		 XListView.IXListViewListener ,
		OnSearchItemListener,PLA_AdapterView.OnItemClickListener{
	
	private XListView listView = null;
	private StaggeredAdapter listItemAdapter = null;
	protected int searchType = 1; 
	/**
	 * Context for StaggeredAdapter; init has to run before onCreateView for it to be set.
	 */
	private Activity activity = null;
	
	public ItemListPicFragment(){
		
	}
	
	public void init(int menuType,Activity activity){
		searchType = menuType;
		this.activity = activity;
	}
	
	
	PullRefreshAndLoadMoreListView.OnLoadMoreListener onLoadMoreListener = null;
	/**
	 * Receives clicks forwarded by onItemClick; it may be set before or after the view exists.
	 */
	PLA_AdapterView.OnItemClickListener onItemClickListener = null;
	PullToRefreshListView.OnRefreshListener onRefreshListener = null;
	
	

	public int getHeaderCount(){
		return 0;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.main_fragment_image, container, false);
		listView = (XListView) v.findViewById(R.id.item_list);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		// This fragment receives the list's refresh and load-more callbacks and its item clicks.
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		
		// The adapter also receives the list and this fragment as its OnSearchItemListener.
		listItemAdapter = new StaggeredAdapter(this.activity, listView,this);
		listView.setAdapter(listItemAdapter);
		
		return v;

	} 
	
	public void setOnRefreshListener(PullToRefreshListView.OnRefreshListener listener){
		onRefreshListener = listener;
	}
	public void setOnLoadMoreListener(PullRefreshAndLoadMoreListView.OnLoadMoreListener listener){
		onLoadMoreListener = listener;
		if(listView!=null){
		}
	}
	/**
	 * Once the view exists the listener is set straight on the list, replacing this fragment as
	 * its click handler; before that it is only stored and reached through onItemClick.
	 */
	public void setOnItemClickListener( PLA_AdapterView.OnItemClickListener listener){
		onItemClickListener = listener;
		if(listView!=null){
			listView.setOnItemClickListener(listener);
		}
	}
 
 
	
	/**
	 * Indicators stop before the page is appended after the existing items, so a fresh list needs
	 * clear first.
	 */
	public void loadList(ArrayList<ListItem>slist){
		listView.stopLoadMore();
        listView.stopRefresh();
		listItemAdapter.addItemLast(slist);
		listItemAdapter.notifyDataSetChanged();
		
	}
	
	public void clear(){
		listItemAdapter.clear();
		listItemAdapter.notifyDataSetChanged();
	}
	
	public ListItem getSearchItem(int position){
			listView.getHeaderViewsCount();
	        // The position is used unshifted, since no header count is subtracted here.
	        ListItem item = listItemAdapter.getSearchItem(position-0);
	        return item;
	    }

	

	@Override
	public void loadItem(int position, String id, String title) {
	   
	}


	@Override
	public void onRefresh() {
	  
	}

	@Override
	public void onLoadMore() {
	   
	}


	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
		// Forwards only when a listener is stored; otherwise the click is ignored.
		if(onItemClickListener!=null){
			onItemClickListener.onItemClick(parent, view, position, id);
		}
		
	}
	
	
	

	
 
	
}
