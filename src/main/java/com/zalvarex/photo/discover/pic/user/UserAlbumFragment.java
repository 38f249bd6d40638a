/*
 * Shows a paged, pull-to-refresh list of one user's published albums and opens an album's detail
 * screen when it is tapped. loadItems shows a shared loading dialog and asks PicApi.userAlbumPub
 * for page pageIdx. A non-empty reply is parsed and appended through loadList; an empty one only
 * stops the indicators and closes the dialog. onRefresh clears and restarts at page 0, and
 * onLoadMore moves to the next page. The fragment passes itself to UserAlbumAdapter, so image taps
 * come back through loadItem.
 */
package com.zalvarex.photo.discover.pic.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zalvarex.photo.R;
import com.zalvarex.photo.api.PicApi;
import com.zalvarex.photo.discover.pic.detail.PicAlbumDetailActivity;
import com.zalvarex.photo.discover.pic.models.PicItemList;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.discover.pic.search.OnSearchItemListener;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;
import com.zalvarex.photo.widget.waterfall.lib.internal.PLA_AdapterView;
import com.zalvarex.photo.widget.waterfall.view.XListView;

import java.util.ArrayList;

public class UserAlbumFragment extends Fragment implements
		XListView.IXListViewListener, OnSearchItemListener, PLA_AdapterView.OnItemClickListener {

	private XListView listView = null;
	private UserAlbumAdapter listItemAdapter = null;
	/**
	 * Zero-based page sent to userAlbumPub: incremented by onLoadMore, reset to 0 by clear and
	 * onCreateView.
	 */
	int pageIdx = 0;
	private Dialog loadingDlg = null;
	/**
	 * Cleared whenever a response arrives.
	 */
	boolean loading = false;
	PullRefreshAndLoadMoreListView.OnLoadMoreListener onLoadMoreListener = null;
	PLA_AdapterView.OnItemClickListener onItemClickListener = null;
	PullToRefreshListView.OnRefreshListener onRefreshListener = null;
	String userId = "";

	@Override
	public void onLoadMore() {
		// Increment first so the request asks for the following page.
		pageIdx++;
		loadItems();
	}

	/**
	 * Resets both adapter lists and paging before a fresh first-page load.
	 */
	public void clear() {
		listItemAdapter.clear();
		listItemAdapter.notifyDataSetChanged();
		pageIdx = 0;
	}

	/**
	 * Builds the dialog once and caches it, or returns null when DialogUtil gives none. It is
	 * non-cancelable and resized to fill its parent from a copy of the window's current
	 * attributes.
	 */
	private Dialog getLoadingDlg() {
		if (loadingDlg != null) {
			return loadingDlg;
		}
		loadingDlg = DialogUtil.createLoadingDialog(getActivity());
		if (loadingDlg == null) {
			return null;
		}
		loadingDlg.setCancelable(false);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(loadingDlg.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		loadingDlg.getWindow().setAttributes(lp);

		return loadingDlg;
	}

	/**
	 * When StringUtils.isEmpty reports the reply empty, nothing is parsed or appended, but the
	 * indicators and dialog are still closed so the list does not stay in a loading state.
	 */
	private void loadItems() {
		showLoadingDlg();
		PicApi.getInstance().userAlbumPub(
				userId,
				pageIdx, new OnTaskCompleted() {

					@Override
					public void onTaskCompleted(String result) {
						loading = false;
						if (!StringUtils.isEmpty(result)) {
							ArrayList<PicListItem> slist = PicItemList
									.parse(result);
							loadList(slist);
						} else {
							listView.stopLoadMore();
							listView.stopRefresh();
							closeLoadingDlg();
						}
					}
				});
	}

	private void showLoadingDlg() {
		Dialog dlg = getLoadingDlg();
		if (dlg != null) {
			dlg.show();
		}
	}

	/**
	 * Stops the indicators, appends and redraws, then closes the dialog; the footer is left as it
	 * is.
	 */
	protected void loadList(ArrayList<PicListItem> slist) {
		listView.stopLoadMore();
		listView.stopRefresh();
		listItemAdapter.addItemLast(slist);
		listItemAdapter.notifyDataSetChanged();

		closeLoadingDlg();
	}

	private void closeLoadingDlg() {
		Dialog dlg = getLoadingDlg();
		if (dlg != null) {
			dlg.dismiss();
		}
	}

	/**
	 * Clearing first makes the new page 0 replace the old rows rather than follow them.
	 */
	@Override
	public void onRefresh() {
		clear();
		loadItems();
	}

	public int getHeaderCount() {
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater
				.inflate(R.layout.main_fragment_image, container, false);
		listView = (XListView) v.findViewById(R.id.item_list);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listItemAdapter = new UserAlbumAdapter(this);
		listView.setAdapter(listItemAdapter);
		// Restarts paging each time the view is created, so a recreated view loads from the first
		// page.
		pageIdx = 0;

		loadItems();

		return v;
	}

	public void setOnRefreshListener(
			com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView.OnRefreshListener listener) {

		onRefreshListener = listener;
	}

	public void setOnLoadMoreListener(
			com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView.OnLoadMoreListener listener) {

		onLoadMoreListener = listener;

		if (listView != null) {

		}
	}

	/**
	 * Once the view exists, the given listener replaces this fragment as the list's click handler;
	 * before that, onItemClick forwards to it.
	 */
	public void setOnItemClickListener(
			com.zalvarex.photo.widget.waterfall.lib.internal.PLA_AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;

		if (listView != null) {

			listView.setOnItemClickListener(listener);

		}
	}

	/**
	 * Looks the item up by position, unchanged, in the adapter's list of appended items.
	 */
	public PicListItem getSearchItem(int position) {
		listView.getHeaderViewsCount();
		PicListItem item = listItemAdapter.getSearchItem(position + 0);
		return item;
	}

	@Override
	public void loadItem(int position, String id, String title) {

		PicListItem item = getSearchItem(position);
		if (item != null) {

			String albumId = item.getId();
			String albumName = item.getTitle();							
			
			Context cxt = getActivity();
			Intent intent = new Intent(cxt, PicAlbumDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("albumName", albumName);
			intent.putExtra("albumId", albumId);
			cxt.startActivity(intent);			
		}
	}

	/**
	 * Forwards list clicks to the external listener, if one is set.
	 */
	@Override
	public void onItemClick(
			com.zalvarex.photo.widget.waterfall.lib.internal.PLA_AdapterView<?> parent,
			View view, int position, long id) {
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(parent, view, position, id);
		}
	}

	/**
	 * Set this before the view is created, since onCreateView starts the first load with it.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
