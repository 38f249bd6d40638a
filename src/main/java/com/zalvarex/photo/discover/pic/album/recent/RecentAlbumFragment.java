/*
 * Shows recent public albums in a waterfall list that supports pull-to-refresh and load-more, and
 * opens an album's detail screen when its image is tapped. Pages come from PicApi by pageIdx: the
 * first loads when the view is created, onLoadMore requests the next one, and onRefresh clears the
 * list and starts again at page 0. The loading flag stops load-more and refresh while a request is
 * pending. Image taps come back from the adapter through loadItem, which finds the album by
 * position and starts PicAlbumDetailActivity.
 */
package com.zalvarex.photo.discover.pic.album.recent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvarex.photo.R;
import com.zalvarex.photo.api.PicApi;
import com.zalvarex.photo.discover.pic.detail.PicAlbumDetailActivity;
import com.zalvarex.photo.discover.pic.models.PicItemList;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.discover.pic.search.OnSearchItemListener;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;
import com.zalvarex.photo.widget.waterfall.lib.internal.PLA_AdapterView;
import com.zalvarex.photo.widget.waterfall.view.XListView;

import java.util.ArrayList;

public class RecentAlbumFragment extends Fragment implements
		XListView.IXListViewListener,OnSearchItemListener, PLA_AdapterView.OnItemClickListener {

	private XListView listView = null;
	private RecentAlbumAdapter listItemAdapter = null;
	
	/**
	 * Zero-based page of the latest request; stepped back when that request yields nothing.
	 */
	int pageIdx = 0;
	/**
	 * True from the start of a request until its callback runs.
	 */
	boolean loading = false;
	
	PullRefreshAndLoadMoreListView.OnLoadMoreListener onLoadMoreListener = null;
	PLA_AdapterView.OnItemClickListener onItemClickListener = null;
	PullToRefreshListView.OnRefreshListener onRefreshListener = null;

	@Override
	public void onLoadMore() {
            // For example, from page 2 a load-more requests page 3; if the result is empty or
            // fails to parse, the counter returns to 2.
            if (loading) return;
            pageIdx ++;
            loadItems();
	}
        
        
    public void clear() {
        listItemAdapter.clear();
        listItemAdapter.notifyDataSetChanged();
        // Resets paging so the next loadItems fetches from the start.
        pageIdx = 0;
    }

	/**
	 * The result is parsed only when it is non-empty. A failed or empty result leaves the list as
	 * it was, stops both spinners and steps the page counter back.
	 */
	private void loadItems(){

		loading = true;
		// pageIdx is read when the call is made, so changes made while the request is pending do
		// not affect it.
		PicApi.getInstance().recentAlbumPub("",pageIdx, new OnTaskCompleted() {

			@Override
			public void onTaskCompleted(String result) {
				loading = false;
				ArrayList<PicListItem> slist = StringUtils.isEmpty(result) ? null : PicItemList.parse(result);
				if(slist != null){
					loadList(slist);
				} else {
					listView.stopLoadMore();
					listView.stopRefresh();
					if (pageIdx > 0) pageIdx--;
				}

			}

		});
	}

	/**
	 * Each page is appended at the end, so pages pile up in request order.
	 */
	protected void loadList(ArrayList<PicListItem> slist) {
		listView.stopLoadMore();
		listView.stopRefresh();

		listItemAdapter.addItemLast(slist);
		listItemAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		if (loading) return;
		// The list empties at once, before the new first page arrives.
		clear();
		loadItems();

	}

	/**
	 * Added to adapter positions in getSearchItem; zero means positions map directly to items.
	 */
	public int getHeaderCount() {
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.main_fragment_image, container,
				false);
		listView = (XListView) v.findViewById(R.id.item_list);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		// This fragment handles both gestures, so its own onRefresh and onLoadMore are the ones
		// called.
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

		// The adapter is given this fragment, so image-area taps come back to loadItem.
		listItemAdapter = new RecentAlbumAdapter(this);
		listView.setAdapter(listItemAdapter);

        loadItems();
		
		return v;
	}

	public void setOnRefreshListener(PullToRefreshListView.OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void setOnLoadMoreListener(
			PullRefreshAndLoadMoreListView.OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
		if (listView != null){
		}
	}

	/**
	 * If the view exists, the listener replaces this fragment as the list's item-click handler; if
	 * not, onCreateView installs the fragment, which forwards clicks to the stored listener
	 * through onItemClick.
	 */
	public void setOnItemClickListener(PLA_AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
		if (listView != null){
			listView.setOnItemClickListener(listener);
		}
	}

	public PicListItem getSearchItem(int position) {
		listView.getHeaderViewsCount();
		PicListItem item = listItemAdapter.getSearchItem(position + getHeaderCount());
		return item;
	}

	@Override
	public void loadItem(int position, String id, String title){
		// The album id and name come from the item at position, not from the id and title
		// arguments.
		PicListItem item = getSearchItem(position);
		if(item != null){
			String albumId = item.getId();
			String albumName = item.getTitle();
			//open album detail activity
			Context cxt = getActivity();
			Intent intent = new Intent(cxt, PicAlbumDetailActivity.class);
	        // If the detail screen is already in the task, it is brought forward rather than
	        // started again.
	        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("albumName", albumName);
			intent.putExtra("albumId", albumId);
	        cxt.startActivity(intent);

		}

	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
			long id) {
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(parent, view, position, id);
		}

	}

}
