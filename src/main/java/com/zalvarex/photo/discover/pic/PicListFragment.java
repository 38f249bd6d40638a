/*
 * Shows a paged, staggered grid of pictures with pull-to-refresh and load-more, fetching each page
 * from PicApi by user id, album id, tag and page index. onCreateView builds the list and adapter
 * and starts the first load, onRefresh clears and reloads from page 0, and onLoadMore moves
 * pageIdx forward. Each load waits 500 ms, runs the query, parses the result with PicItemList and
 * passes it to loadList, which appends the items or shows the empty view. Item clicks are only
 * forwarded to a listener set from outside.
 */
package com.zalvarex.photo.discover.pic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.api.PicApi;
import com.zalvarex.photo.discover.pic.detail.PicDetailActivity;
import com.zalvarex.photo.discover.pic.models.PicItemList;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.DateUtil;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;
import com.zalvarex.photo.widget.waterfall.lib.internal.PLA_AdapterView;
import com.zalvarex.photo.widget.waterfall.view.XListView;

import java.util.ArrayList;
import java.util.Date;

public class PicListFragment extends Fragment implements XListView.IXListViewListener,
PLA_AdapterView.OnItemClickListener{
	private XListView listView = null;
	private PicStaggeredAdapter listItemAdapter = null; 
	TextView emptyView = null;
	/**
	 * Zero-based index of the page to request next, stepped back when a request fails.
	 */
	int pageIdx = 0;
	private String tag;
	private String userId = "";
	private String albumId = "";
	@Override
	public void onLoadMore() { 
		// Incremented before the request so the query asks for the next page; loadList undoes this
		// if the request fails.
		pageIdx++;
		listView.showFooter();
		loadItems();
	}
 
	/**
	 * Needs onCreateView to have run, because the adapter is created there.
	 */
	public void clear(){
		listItemAdapter.clear();
		listItemAdapter.notifyDataSetChanged();
		pageIdx = 0;
	}

	public void firstLoad() {
		listView.hideFooter();
		loadItems();
	}

	private void loadItems() {
		// The Handler is bound to the calling thread's looper, so the query starts on that thread
		// after 500 ms, and tag, userId and pageIdx are read only at that moment.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				loadItemStart();
			}
		}, 500);
	}
 
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	protected void loadItemStart() { 
		PicApi.getInstance().query(userId,albumId,tag, pageIdx, new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				ArrayList<PicListItem> slist = PicItemList.parse(result);
				loadList(slist);
			}
		});
	}

	protected void loadList(ArrayList<PicListItem> slist) {
		// Skipped when the fragment is no longer attached, because getString needs an activity.
		if (getActivity() != null) {
			if(slist == null)
			{
				emptyView.setText(getString(R.string.error_request_pull_refresh));
				// A null list means the request or the parse failed. Stepping pageIdx back makes
				// the next load-more retry the same page: a failed page 3 returns pageIdx to 2,
				// and the next onLoadMore asks for 3 again.
				if (pageIdx > 0) {
					pageIdx--;
				}
				if(listItemAdapter != null && listItemAdapter.getCount() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				}
				listView.stopLoadMore();
				listView.stopRefresh();
				listView.hideFooter();
			}
			else if(slist != null && slist.size() == 0)
			{
				// Unlike the failure case, pageIdx is kept here, and the empty message shows only
				// if nothing has been loaded yet.
				emptyView.setText(getString(R.string.main_empty_result));
				if(listItemAdapter != null && listItemAdapter.getCount() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				}
				listView.stopLoadMore();
				listView.stopRefresh();
				listView.hideFooter();
			}else{
				if(slist != null && slist.size() > 0) {
					emptyView.setVisibility(View.GONE);
				}
				listView.stopLoadMore();
				listView.stopRefresh();
				listItemAdapter.setUserId(userId);
				listItemAdapter.setTag(tag);
				// New items are appended to what the adapter already holds, and only clear()
				// removes them.
				listItemAdapter.addItemLast(slist);
				listItemAdapter.notifyDataSetChanged();
				listView.hideFooter();
				
				String dtstr = DateUtil.getDateTimeStr(new Date());
				listView.setRefreshTime(dtstr);
			}
		}
	}

	@Override
	public void onRefresh() { 
		// Resets to page 0 before loading, so the refreshed list starts from the first page.
		clear();
		loadItems();
	}
	
	public int getHeaderCount(){
		return 0;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) { 
		View v = inflater.inflate(
				R.layout.main_fragment_image, 
				container, 
				false);

		listView = (XListView) v.findViewById(R.id.item_list);
		emptyView = (TextView) v.findViewById(R.id.empty_tv);
		emptyView.setVisibility(View.GONE);

		listView.setPullLoadEnable(true); 
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this); 
		listView.setOnItemClickListener(this); 

		listItemAdapter = new PicStaggeredAdapter();
		listView.setAdapter(listItemAdapter);
		// Runs every time the view is created, so a recreated view loads again from page 0.
		pageIdx = 0;
		firstLoad(); 

		return v;
	}

	PullRefreshAndLoadMoreListView.OnLoadMoreListener onLoadMoreListener = null;
	PLA_AdapterView.OnItemClickListener onItemClickListener = null;
	PullToRefreshListView.OnRefreshListener onRefreshListener = null;

	public PicListFragment(){
		
	}
	public void setOnRefreshListener(
			PullToRefreshListView.OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void setOnLoadMoreListener(
			PullRefreshAndLoadMoreListView.OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
		if (listView != null) {
		}
	}

	public void setOnItemClickListener(
			PLA_AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
		if (listView != null) {
			// When the view exists, the listener is set directly on the list and replaces this
			// fragment as its click listener; otherwise clicks reach it through onItemClick.
			listView.setOnItemClickListener(listener);
		} 
	} 
	
	public PicListItem getSearchItem(int position) { 
		listView.getHeaderViewsCount();
		
		PicListItem item = listItemAdapter.getSearchItem(position); 
		return item;
	}
	
	public void loadItem(int position,String id, String title) { 
		PicListItem item = getSearchItem(position);
		if(item != null) {
			Intent intent = new Intent(getActivity(), PicDetailActivity.class);
			// Uses the id and title of the adapter's item at that position, not the id and title
			// arguments.
			intent.putExtra("id", item.getId());
			intent.putExtra("title", item.getTitle());
			getActivity().startActivity(intent);
		}
	}
	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
			long id) { 
		if(onItemClickListener != null)
		{
			onItemClickListener.onItemClick(parent, view, position, id);
		}
	} 
	public void setTag(String tag) {
		this.tag = tag;
	}

}
