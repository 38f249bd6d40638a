/*
 * Shows a pull-to-refresh, load-more list of red packet entries in one column, fetched through
 * RedbagApi.query. Requests start from search when the view is created, and from onRefreshStart,
 * onLoadMoreStart, loadFirstPage and tab selection. Each builds a fresh parameter list that
 * carries the page index p. Every reply goes to onQueryCompleted, which parses it and either
 * appends rows or shows an error or empty message, then stops both loading indicators. pageIdx and
 * type are shared state, read when each request is built.
 */
package com.zalvarex.photo.my.wallet.redbag;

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
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.widget.swipegridview.SwipeGridView;

import java.util.ArrayList;
import java.util.HashMap;

public class RedbagListReceiveFragment  extends GridTabFragment{
		protected SwipeRefreshLayout swipeLayout;
		private  SwipeGridView listView = null;
		private RedbagListAdapter listAdapter = null;
		TextView emptyView = null;
		private String type = "";
	HashMap<String, String> queryMap = new HashMap<String, String>();
		/**
		 * Zero-based page number: refresh and search reset it to 0, and load-more raises it before
		 * sending, so after two load-mores the request carries p=2.
		 */
		int pageIdx = 0;
		/**
		 * Guards only search: it is set before that request and cleared in its callback, so a
		 * second search while one is pending sends nothing.
		 */
		boolean searching = false;
	
		
		/**
		 * Unlike loadItems and search, this request carries no type parameter, so the selected tab
		 * does not filter it.
		 */
		public void loadFirstPage(){
			pageIdx = 0;
			clear();
			ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new NameValuePair("p", String.valueOf(pageIdx)));

		    RedbagApi.query(list, new OnTaskCompleted() {
		  		
		  		@Override
		  		public void onTaskCompleted(String result) {
				
		  			onQueryCompleted(result);
		  			
		  		}
		    });
		}
		
		private void loadItems() {
			ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new NameValuePair("p", String.valueOf(pageIdx)));
			list.add(new NameValuePair("type", type));
			

		    RedbagApi.query(list, new OnTaskCompleted() {
		  		
		  		@Override
		  		public void onTaskCompleted(String result) {
				
		  			onQueryCompleted(result);
		  			
		  		}
		    });
		}
		/**
		 * Replies that arrive after the fragment has left its activity are dropped, because
		 * getString needs an attached fragment.
		 */
		protected void onQueryCompleted(String result) {
			if(getActivity() ==null){
				return ;
			}
			
			ArrayList<RedbagListItem> list = RedbagListParser.parse(result);
			if(list==null || list.size()==0){
				// null means a failed parse or a network error, and an empty list means no rows.
				// In both cases the message is shown only while the adapter is empty, so a failed
				// load-more keeps the rows already shown.
				if(list == null){
					emptyView.setText(getString(R.string.error_request_pull_refresh));
					if(listAdapter!= null && listAdapter.getCount()==0){
						emptyView.setVisibility(View.VISIBLE);
					}
				}else{
					emptyView.setText(getString(R.string.main_empty_result));
					if(listAdapter!= null && listAdapter.getCount()==0){
						emptyView.setVisibility(View.VISIBLE);
					}
				}
				// Both indicators are stopped on every path, otherwise the swipe spinner and
				// bottom loader would stay active.
				listView.onBottomComplete();
				swipeLayout.setRefreshing(false);
				
				return;
			}
			emptyView.setVisibility(View.GONE);
			// Results are appended; refresh and search clear the adapter before sending, so their
			// page 0 replaces the old rows.
			listAdapter.addList(list);
			listAdapter.notifyDataSetChanged();
			
			listView.onBottomComplete();
			swipeLayout.setRefreshing(false);
			
		}
		@Override
		public ArrayList<ChannelItem> getChannelList1(String string) {
			return new ArrayList<ChannelItem>();
		}

		@Override
		public ArrayList<ChannelItem> getChannelList() {
			ArrayList<ChannelItem> channelItems = new ArrayList<ChannelItem>();
			// The one tab, 全部, which onMenuTab0Selected turns into an empty type filter.
			channelItems.add(new ChannelItem("","1", "全部", 2, 1));
			
			return channelItems;
		}

		@Override
		protected void onMenuTab0Selected(int i) {
			
			if(i<0){
				return;
			}
			// Any name other than 全部 is sent as the type filter exactly as it stands.
			String typeName = getChannelList().get(i).getName();
			if("全部".equals(typeName)){
				setType("");
			}else{
				setType(typeName);
			}

			initTabCol1();

			onRefreshStart();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v = super.onCreateView(inflater, container, savedInstanceState);
			
			swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
			
			listView = (SwipeGridView)v.findViewById(R.id.listview);

		    emptyView = (TextView)v.findViewById(R.id.empty_tv);

			// Hidden until a reply arrives, so no empty message appears before the first load.
			emptyView.setVisibility(View.GONE);
			listAdapter = new RedbagListAdapter(this.getActivity());
			listView.setAdapter(listAdapter);
			listView.setNumColumns(1);
			// Reaching the bottom of the list asks for the next page.
			listView.setOnBottomListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onLoadMoreStart();
					
				}
				
			});
			
			
			
			swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                // The refresh request starts 500 ms after the gesture; the Handler binds to the UI
                // thread that delivers onRefresh, so onRefreshStart runs there too.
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
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					onItemClickStart(arg0, arg1, arg2,arg3);
				}
				
			});
			
			// Initial load of page 0 with an empty query and the current type, placed after
			// listView is assigned because search sends nothing while it is null.
			search("");
			
			return v;
		}

		/**
		 * Item taps end here and do nothing; subclasses can override it.
		 */
		protected void onItemClickStart(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		
		}

	

		void onRefreshStart() {
			pageIdx = 0;

			clear();
			
			loadItems();
		}

		/**
		 * Raises the index first, so the first load-more after a refresh asks for page 1.
		 */
		void onLoadMoreStart(){
			pageIdx ++;
			queryMap.put("p", ""+pageIdx);
			loadItems();
		}
		public void clear() {
			if(listAdapter!=null){
				listAdapter.clear();
				listAdapter.notifyDataSetChanged();
			}
		}

	    public RedbagListItem getItem(int position) {
	    	int hcnt = 0;
			RedbagListItem item = listAdapter.getItem(position - hcnt) ;
			return item;
		}
		public void search(String text) {
			clear();
			pageIdx = 0;
			
			// The list is cleared and the page reset even when the request is skipped, so the list
			// stays empty until the pending search's reply fills it.
			if (searching == false && listView!=null) {
				searching = true;
				ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new NameValuePair("p", String.valueOf(pageIdx)));
				list.add(new NameValuePair("q", text));
				list.add(new NameValuePair("type", type));
				

			    RedbagApi.query(list, new OnTaskCompleted() {
			  		
			  		@Override
			  		public void onTaskCompleted(String result) {
						// Cleared before handling the reply, so a later search is allowed again
						// even when onQueryCompleted returns early.
						searching = false;
			  			onQueryCompleted(result);
			  			
			  		}
			    });
			}
		}
		/**
		 * Only stores the filter; it takes effect on the next loadItems or search.
		 */
		public void setType(String type) {
			this.type = type;
		}
	}
