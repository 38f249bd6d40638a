/*
 * Shows the books shared by one user in a pull-to-refresh list that loads more pages at the
 * bottom, and opens a detail screen when a row is tapped. Call setUserId before loadFirstPage or a
 * refresh, because every request sends userId as it stands. loadFirstPage, pull-to-refresh and
 * load-more all send pageIdx to BookApi.userShareList. onQueryCompleted appends the parsed items
 * and stops both list indicators. It uses listAdapter and listView, which are created only in
 * onCreateView, so the view must exist before any response arrives.
 */
package com.zalvarex.photo.discover.book;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

public class UserBookShareListFragment extends Fragment {

	private PullRefreshAndLoadMoreListView listView = null;
	private BookListItemAdapter listAdapter = null;
	
	int type = 0;
	/**
	 * Zero-based page sent with each request. It is reset to 0 by loadFirstPage and by refresh,
	 * and goes up by one for each load-more.
	 */
	int pageIdx = 0;
	
	/**
	 * Empty until setUserId is called.
	 */
	String userId = "";

	/**
	 * Clearing first makes the page-0 results replace the old rows instead of following them.
	 * clear does nothing before onCreateView has built the adapter.
	 */
	public void loadFirstPage() {
		pageIdx = 0;
		clear();

		BookApi.getInstance().userShareList(userId, pageIdx, new OnTaskCompleted() {

			@Override
			public void onTaskCompleted(String result) {
				onQueryCompleted(result);
				
			}}); 
		
	}
	
	private void loadItems() {
		
		BookApi.getInstance().userShareList(userId, pageIdx, new OnTaskCompleted() {

					@Override
					public void onTaskCompleted(String result) {
						onQueryCompleted(result);
						
					}});
		
	}
	
	/**
	 * Parsed items are always appended, never substituted, so a fresh first page depends on the
	 * clear done beforehand. Both completion calls run whatever started the request, so the
	 * refresh header and the load-more footer both stop.
	 */
	protected void onQueryCompleted(String result) {
		ArrayList<BookListItem> list = BookListParser.parse(result);

		listAdapter.addList(list);
		listAdapter.notifyDataSetChanged();

		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.main_fragment_list, container, false);
		
		listView = (PullRefreshAndLoadMoreListView) v.findViewById(R.id.item_list);
		listAdapter = new BookListItemAdapter(getActivity());
		listView.setAdapter(listAdapter);
		
		listView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				 onLoadMoreStart();
				
			}});
		
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				 onRefreshStart();
				
			}});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
			    long rowId) {
				onItemClickStart(parent, view, position, rowId);
			}});
		
		return v;
	}
	
	protected void onItemClickStart(AdapterView<?> parent, View view,
      int pos, long rowId) {
		// With one header view, a tap at position 3 reads adapter index 2.
		BookListItem item = getItem(pos);
		
		String id = item.getBookId();
		String title = item.getTitle();
		
		Intent intent = new Intent(getActivity(), BookDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		
    startActivity(intent);
		
  }

	/**
	 * Same reset as loadFirstPage, then the shared loader sends page 0.
	 */
	void onRefreshStart() {
  	pageIdx = 0;
  	clear();
  	loadItems();
  }
	
	/**
	 * Asks for the next page, and its items are added below the current rows.
	 */
	void onLoadMoreStart() {
		pageIdx ++;
		loadItems();
	}

	public void clear() {
		 if (listAdapter != null) {
			 listAdapter.clear();
			 listAdapter.notifyDataSetChanged();
		 }
	}
	
	// Item positions include the list's header views
	public BookListItem getItem(int position) {
		int hcnt = listView.getHeaderViewsCount();
		BookListItem item = listAdapter.getItem(position - hcnt);
		return item;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
