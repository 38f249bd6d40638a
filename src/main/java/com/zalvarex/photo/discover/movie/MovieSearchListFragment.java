/*
 * Pull-to-refresh list of search results with load-more, shown with the book adapter and parser.
 * Browse pages come from MovieApi and text searches from BookApi. pageIdx is the zero-based page
 * sent as "p". requestGen lets load-more and search callbacks drop responses that a newer refresh
 * or search has made stale.
 */
package com.zalvarex.photo.discover.movie;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.book.BookApi;
import com.zalvarex.photo.discover.book.BookDetailActivity;
import com.zalvarex.photo.discover.book.BookListItem;
import com.zalvarex.photo.discover.book.BookListItemAdapter;
import com.zalvarex.photo.discover.book.BookListParser;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

public class MovieSearchListFragment extends Fragment {

	private PullRefreshAndLoadMoreListView listView = null;
	private BookListItemAdapter listAdapter = null;

	int type = 0;

	/**
	 * Reset to 0 by loadFirstPage, refresh and search, and incremented by load-more.
	 */
	int pageIdx = 0;
	
	/**
	 * Set when a search starts and cleared only in the callback of the latest search.
	 */
	boolean searching = false;

	/**
	 * Incremented by refresh and search. Callbacks compare it with the value they captured when
	 * the request went out.
	 */
	int requestGen = 0;

	public MovieSearchListFragment() {
				
	}

	/**
	 * Does not touch requestGen, so its response is never filtered and is appended even if a
	 * refresh or search started after it.
	 */
	public void loadFirstPage(){
		pageIdx = 0;
		
		clear();

		ArrayList<NameValuePair> queryMap = new ArrayList<NameValuePair>();
		
		queryMap.add(new NameValuePair("p", String.valueOf(pageIdx)));

		MovieApi.getInstance().search(queryMap, new OnTaskCompleted(){

			@Override
			public void onTaskCompleted(String result) {
				onQueryCompleted(result);
			}});
	}
	private void loadItems() {

		// For example, a load-more captures 3, then the user refreshes and the counter becomes 4.
		// The late page is dropped because 3 != 4.
		final int gen = requestGen;

		ArrayList<NameValuePair> queryMap = new ArrayList<NameValuePair>();
		
		queryMap.add(new NameValuePair("p", String.valueOf(pageIdx)));

		MovieApi.getInstance().search(queryMap, new OnTaskCompleted(){

			@Override
			public void onTaskCompleted(String result) {
				if (gen == requestGen) {
					onQueryCompleted(result);
				}
			}});

	}

	/**
	 * Results are appended, so refresh and search clear the list first. Both the refresh and the
	 * load-more indicators are ended, whichever of them started the request.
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

		listView = (PullRefreshAndLoadMoreListView) v.findViewById(R
				.id.item_list);

		listAdapter = new BookListItemAdapter(getActivity());
		listView.setAdapter(listAdapter);
		
		listView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {

				onLoadMoreStart();
			}
		});

		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				onRefreshStart();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
				onItemClickStart(arg0, arg1, arg2, arg3);
			}
		});
		
		return v;
	}


	/**
	 * pos counts header rows, and getItem removes them before indexing the adapter.
	 */
	protected void onItemClickStart(AdapterView<?> arg0, View arg1, int pos,
			long arg3) {
		
		BookListItem item = getItem(pos);
		
		String id = item.getId();
		String title = item.getTitle();
				
		Intent intent = new Intent(getActivity(), BookDetailActivity.class);
		
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		
		startActivity(intent);
		
		
	}

	void onRefreshStart() {
		// The counter is bumped before clearing, so a page that is still pending cannot land in
		// the fresh list.
		requestGen++;
		pageIdx = 0;
		
		clear();
		
		loadItems();
	}

	void onLoadMoreStart() {
		// Does not bump requestGen, so the next page is appended after the rows already shown.
		pageIdx++;
		loadItems();
	}

	public void clear() {
		
		if (listAdapter != null) {
			
			listAdapter.clear();
			listAdapter.notifyDataSetChanged();
		}
	}

	public BookListItem getItem(int position) {		
		
		// For example, with one header view, a click at position 3 reads adapter index 2.
		int hcnt = listView.getHeaderViewsCount();
		
		BookListItem item = listAdapter.getItem(position-hcnt);

		return item;
	}
	
	
	public void search(String text){

		clear();
		
		pageIdx = 0;
		
		// While a search is in flight, another call clears the list and sends a new request; the
		// earlier response is ignored. The flag resets only in the latest callback.
		final int gen = ++requestGen;
		{
			
			searching = true;
		
			ArrayList<NameValuePair> queryMap = new ArrayList<NameValuePair>();
			
			queryMap.add(new NameValuePair("p", String.valueOf(pageIdx)));
			// Only this first search page sends the query text as "q".
			queryMap.add(new NameValuePair("q", text));

			BookApi.getInstance().search(queryMap, new OnTaskCompleted(){

				@Override
				public void onTaskCompleted(String result) {
					if (gen == requestGen) {
						searching = false;
						onQueryCompleted(result);
					}
				}});
		}
		
		
	}
}
