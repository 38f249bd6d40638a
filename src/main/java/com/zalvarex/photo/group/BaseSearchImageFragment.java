/*
 * Hosts a staggered image list in an XListView that can load more but has pull-to-refresh turned
 * off. Requests for more items and item clicks go to the OnSearchItemListener given to init, and
 * the listener hands fetched pages back through loadList.
 */
package com.zalvarex.photo.group;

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
import com.zalvarex.photo.widget.waterfall.view.XListView;

import java.util.ArrayList;

public class BaseSearchImageFragment extends Fragment
		implements XListView.IXListViewListener, OnSearchItemListener {

	private XListView mAdapterView = null;
	private StaggeredAdapter mAdapter = null;
	int menuType = 1;

	private Activity activity = null;
	OnSearchItemListener searchListener = null;

	public BaseSearchImageFragment() {
	}

	/**
	 * Must run before onCreateView, because the adapter is built with the activity stored here.
	 */
	public void init(int menuType,  Activity activity, OnSearchItemListener listener) {
		this.menuType = menuType;
		this.activity = activity;
		this.searchListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.main_fragment_image, container, false);
		mAdapterView = (XListView) v.findViewById(R.id.item_list);
		mAdapterView.setPullLoadEnable(true);
		mAdapterView.setPullRefreshEnable(false);
		mAdapterView.setXListViewListener(this);
		mAdapter = new StaggeredAdapter(activity, mAdapterView, this);
		mAdapterView.setAdapter(mAdapter);
		return v;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		searchListener.onLoadMore();
	}

	/**
	 * Ends the load-more indicator, then appends the page after the existing items.
	 */
	public void loadList(ArrayList<ListItem> slist) {
		mAdapterView.stopLoadMore();
		mAdapter.addItemLast(slist);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Empties the adapter and redraws the list.
	 */
	public void clear() {
		mAdapter.clear();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Clicks reported by the adapter go to the listener and are ignored when none was set.
	 */
	@Override
	public void loadItem(int pos, String id, String title) {
		if (searchListener != null) {
			searchListener.loadItem(pos, id, title);
		}
	}
}
