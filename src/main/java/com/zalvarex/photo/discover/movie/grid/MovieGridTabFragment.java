/*
 * Runs the same paged movie list as the plain grid fragment, but inside GridTabFragment, which
 * supplies the layout and a category tab menu. Choosing a tab stores that channel's name as the
 * "type" filter and reloads from page 0. Each request's response goes through onQueryCompleted
 * into the shared MovieGridItemAdapter. pageIdx, searching and type are the state shared by
 * refresh, load-more and search.
 */
package com.zalvarex.photo.discover.movie.grid;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.GridTabFragment;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.movie.MovieApi;
import com.zalvarex.photo.discover.movie.MovieDetailActivity;
import com.zalvarex.photo.discover.movie.MovieListItem;
import com.zalvarex.photo.discover.movie.MovieListParser;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.widget.swipegridview.SwipeGridView;

import java.util.ArrayList;
import java.util.HashMap;

public class MovieGridTabFragment extends GridTabFragment {

	protected SwipeRefreshLayout swipeLayout;
	private SwipeGridView listView = null;
	private MovieGridItemAdapter listAdapter = null;
	TextView emptyView = null;
	/**
	 * Category name sent as "type"; the empty string means no filter.
	 */
	private String type = "";
	HashMap<String,String> queryMap = new HashMap<>();
	/**
	 * Zero-based page counter: refresh and search set it to 0, and load-more raises it before each
	 * request.
	 */
	int pageIdx = 0;
	/**
	 * Guards against overlapping searches; it is set when a search request is sent and cleared in
	 * its callback.
	 */
	boolean searching = false;
	/**
	 * Requests page 0 with only "p", ignoring the selected type.
	 */
	public void loadFirstPage() {
		pageIdx=0;
		clear();
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new NameValuePair("p",String.valueOf(pageIdx)));
        MovieApi.getInstance().query(list,new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				onQueryCompleted(result);
				
			}
		});
	}
	
	private void loadItems() {
        ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new NameValuePair("p",String.valueOf(pageIdx)));
        list.add(new NameValuePair("type",type));
        MovieApi.getInstance().query(list,new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				onQueryCompleted(result);
				
			}
		});
	}
	protected void onQueryCompleted(String result) {
        // Responses that arrive after detach are ignored, because getString and the views need the
        // fragment attached.
        if(getActivity() != null)
        {
        	ArrayList<MovieListItem> list = MovieListParser.parse(result);
        	// Null means the request or parse failed, and an empty list means no matches. The
        	// message shows only when no rows are loaded, so an earlier page stays visible after a
        	// failed next page.
        	if(list == null || list.size() == 0) {
        		if(list == null) {
        			emptyView.setText(getString(R.string.error_request_pull_refresh));
        			if(listAdapter != null && listAdapter.getCount() == 0)
        				emptyView.setVisibility(View.VISIBLE);
        		} else {
        			emptyView.setText(getString(R.string.main_empty_result));
        			if(listAdapter != null && listAdapter.getCount() == 0)
        				emptyView.setVisibility(View.VISIBLE);
        		}
        		// Both loading indicators are stopped on every path so later loads are not
        		// blocked.
        		listView.onBottomComplete();
    			swipeLayout.setRefreshing(false);
    			return; 
        	}  
        	emptyView.setVisibility(View.GONE);
        	listAdapter.addList(list);
        	listAdapter.notifyDataSetChanged();
        	listView.onBottomComplete();
			swipeLayout.setRefreshing(false);
        } 
    }
	@Override
	public ArrayList<ChannelItem> getChannelList1(String vars) {
		ArrayList<ChannelItem> channelItems = new ArrayList<ChannelItem>();
		return channelItems;
	}
	@Override
	public ArrayList<ChannelItem> getChannelList() {
		ArrayList<ChannelItem> channelItems = new ArrayList<ChannelItem>();
		// The menu index passed to onMenuTab0Selected indexes this order. The display names double
		// as the "type" value, and the first entry means no filter.
		channelItems.add(new ChannelItem("", "1", "全部", 2, 1));
		channelItems.add(new ChannelItem("", "2", "动作", 2, 1));
		channelItems.add(new ChannelItem("", "3", "喜剧", 3, 1));
		channelItems.add(new ChannelItem("", "5", "爱情", 5, 0));
		channelItems.add(new ChannelItem("", "6", "科幻", 6, 0));
		channelItems.add(new ChannelItem("", "7", "悬疑", 7, 0));
		channelItems.add(new ChannelItem("", "8", "恐怖", 8, 0));
		channelItems.add(new ChannelItem("", "9", "剧情", 9, 1));
		channelItems.add(new ChannelItem("", "10", "古装", 10, 1));
		return channelItems;
	}
	
	@Override
	protected void onMenuTab0Selected(int i) {
		// Negative indexes are ignored. The channel list is rebuilt on each call, so the index
		// always refers to the fixed order above.
		if(i>=0) {
			String typeName = getChannelList().get(i).getName();
			// The first channel's name maps to an empty type, that is, no filter; every other name
			// is sent unchanged.
			if("全部".equals(typeName)) {
				this.setType("");
			} else {
				this.setType(typeName);
			}
			initTabCol1();
			// setType runs before the reload, so the first request already carries the new type.
			onRefreshStart();
		}
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base class inflates the layout, which must contain swipe_container, listview and
		// empty_tv; otherwise the casts or the setVisibility call below fail.
		View v = super.onCreateView( inflater, container, savedInstanceState);
		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		listView = (SwipeGridView) v.findViewById(R.id.listview);
		emptyView = (TextView) v.findViewById(R.id.empty_tv);
		emptyView.setVisibility(View.GONE);

		listAdapter = new MovieGridItemAdapter(getActivity());
		listView.setAdapter(listAdapter);
		listView.setNumColumns(1);
		
		listView.setOnBottomListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onLoadMoreStart();
			}
		});
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Posted on a Handler bound to the UI thread, so the reload starts there about 500
				// ms after the pull gesture.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						onRefreshStart();
					}
				}, 500);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onItemClickStart(parent,view,position,id);
			}

		});
		// Starts the first load with an empty query once listView is set, since search skips the
		// request while listView is null.
		search("");
		return v;
	}
	
	protected void onItemClickStart(AdapterView<?> parent, View view,
			int position, long id) {
		// The item's id and title reach MovieDetailActivity as the "id" and "title" extras.
		MovieListItem item = this.getItem(position);
		String itemId = item.getId();
		String title = item.getTitle();
		 Intent intent = new Intent(this.getActivity(), MovieDetailActivity.class);
		 intent.putExtra("id", itemId);
		 intent.putExtra("title", title);
		 startActivity(intent);
	}
	void onRefreshStart() {
		pageIdx=0;
		clear();
		loadItems();
	}

	/**
	 * Example: after page 0 is shown, the first bottom event requests p=1 with the current type.
	 */
	void onLoadMoreStart() {
		pageIdx++;
		queryMap.put("p", ""+pageIdx);
		loadItems();
	}

	public void clear() {
		// Before onCreateView the adapter is null and nothing is cleared.
		if( listAdapter != null) {
			listAdapter.clear();
			listAdapter.notifyDataSetChanged();
		}
	}
	
	public MovieListItem getItem(int position) {
			// number of header rows placed before the adapter's items
			int hcnt = 0;
			
			MovieListItem item = listAdapter.getItem(position-hcnt);
			return item;
	}

	public void search(String text) {
		// Clearing and the page reset happen before the pending check. A call made during a
		// pending search therefore only empties the list, and the pending response refills it.
		clear();
		pageIdx = 0;
		if(searching)
			return;
		if(listView != null) {
			searching=true;
	        ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
	        list.add(new NameValuePair("p",String.valueOf(pageIdx)));
	        list.add(new NameValuePair("q",text));
	        list.add(new NameValuePair("type",type));
	        MovieApi.getInstance().query(list,new OnTaskCompleted() {
				@Override
				public void onTaskCompleted(String result) {
					searching=false;
					onQueryCompleted(result);
				}
			});
		}
			
	}

	public void setType(String type) {
		this.type=type;
	}

}
