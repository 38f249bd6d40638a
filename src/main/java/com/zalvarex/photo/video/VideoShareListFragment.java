/*
 * Shows a pull-to-refresh, load-more list of shared movie items fetched through MovieApi, either
 * as the plain share list or as text search results. Every request's callback goes to
 * onQueryCompleted, which parses the JSON, appends the items and ends both the refresh and
 * load-more indicators. pageIdx and query are shared state. Refresh and loadFirstPage reset them
 * to page 0 with no query, and search stores the query. Load-more increments the page and repeats
 * whichever mode query selects. Tapping an item opens MovieDetailActivity with its id and title.
 */
package com.zalvarex.photo.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.movie.MovieApi;
import com.zalvarex.photo.discover.movie.MovieDetailActivity;
import com.zalvarex.photo.discover.movie.MovieListItem;
import com.zalvarex.photo.discover.movie.MovieListItemAdapter;
import com.zalvarex.photo.discover.movie.MovieListParser;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

public class VideoShareListFragment extends Fragment {
	private PullRefreshAndLoadMoreListView listView = null;
	private MovieListItemAdapter listAdapter = null;
	
	int type = 0;
	
	/**
	 * Zero-based page sent to the server: 0 after any reset, raised by one on each load-more.
	 */
	int pageIdx = 0;
	
	/**
	 * True while a search request is in flight. A second search in that time clears the list but
	 * sends nothing.
	 */
	boolean searching = false;
	
	/**
	 * Non-null only after search. It decides whether load-more pages through search results or
	 * through the plain share list.
	 */
	String query = null;
	
	public void loadFirstPage(){
		pageIdx = 0;
		query = null;
		// clear() skips a null adapter, so this reset is harmless before onCreateView.
		this.clear();
		MovieApi.getInstance().shareList(pageIdx, new OnTaskCompleted() {
			public void onTaskCompleted(String result) {
				onQueryCompleted(result);
			}
		});
	}
	
	private void loadItems(){
		MovieApi.getInstance().shareList(pageIdx, new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				onQueryCompleted(result);
				
			}
		});
	} 
	
	protected void onQueryCompleted(String result){
		
		ArrayList<MovieListItem>  list =  MovieListParser.parse(result);
		// Results are appended, never replaced, so every page-0 load clears the adapter first.
		listAdapter.addList(list);
		listAdapter.notifyDataSetChanged();
		// Both completion calls run on every response, because one callback serves refresh,
		// load-more and search alike.
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
 
	}
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View v = inflater.inflate(R.layout.main_fragment_list, container, false);
		listView = (PullRefreshAndLoadMoreListView)v.findViewById(R.id.item_list);
		listAdapter = new MovieListItemAdapter(getActivity());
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
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				onItemClickStart(arg0,arg1,arg2,arg3);
				
			}
		});
		return v;
	}
	
	protected void onItemClickStart(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		// pos is a list position that still counts header rows; getItem subtracts them.
		MovieListItem item = getItem(pos);
		String id = item.getId();
		String title = item.getTitle();
		Intent intent = new Intent(getActivity(), MovieDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		this.startActivity(intent);
	}


	void onRefreshStart() {
		pageIdx = 0;
		query = null;
		this.clear();
		loadItems();
	}
	
	void onLoadMoreStart() {
		 // Incremented before the request: with page 0 shown, the first load-more asks for page 1,
		 // reusing the stored query when there is one.
		 pageIdx++;
		 if(query != null){
			 ArrayList<NameValuePair> queryMap = new ArrayList<NameValuePair>();
			 queryMap.add(new NameValuePair("p", String.valueOf(pageIdx)));
			 queryMap.add(new NameValuePair("q", query));
			 MovieApi.getInstance().search(queryMap,new OnTaskCompleted() {
				 @Override
				 public void onTaskCompleted(String result) {
					 onQueryCompleted(result);
				 }
			 });
			 return;
		 }
		 loadItems();
		 
	}
	public void clear(){
		if(listAdapter != null)
		{
			listAdapter.clear();
			listAdapter.notifyDataSetChanged();
		}
	}
	public MovieListItem getItem(int position){
		// Headers shift list positions: with one header, list position 3 maps to adapter index 2.
		int hcnt = listView.getHeaderViewsCount();
		MovieListItem item = listAdapter.getItem(position - hcnt);
		return item;
	}
	
	public void search(String text){
		// The clear and page reset happen even when the guard below skips the request.
		this.clear();
		pageIdx = 0;
		
		if(!searching){
			searching = true;
			query = text;
			ArrayList<NameValuePair> queryMap = new ArrayList<NameValuePair>();
			queryMap.add(new NameValuePair("p", String.valueOf(pageIdx)));
			queryMap.add(new NameValuePair("q", text));
			MovieApi.getInstance().search(queryMap,new OnTaskCompleted() {
				@Override
				public void onTaskCompleted(String result) {
					// Cleared before parsing, so a new search can start as soon as the response
					// arrives.
					searching = false;
					onQueryCompleted(result);
				}
			});
		}
	}
	
}
