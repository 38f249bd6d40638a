/*
 * Shows a paged, pull-to-refresh list of one user's pictures in an XListView and opens a picture
 * when it is tapped. loadItems shows a shared loading dialog and asks PicApi.userList for page
 * pageIdx. The callback parses the reply and hands it to loadList, which appends the items, stops
 * the list's indicators and closes the dialog. onRefresh resets to page 0 before reloading, and
 * onLoadMore moves to the next page. The fragment passes itself to PicUserAdapter, so taps come
 * back through loadItem, while list-level item clicks go to an external listener.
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
import com.zalvarex.photo.discover.pic.list.PicViewItem;
import com.zalvarex.photo.discover.pic.models.PicItemList;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.discover.pic.search.OnSearchItemListener;
import com.zalvarex.photo.discover.pic.viewer.PicViewActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;
import com.zalvarex.photo.widget.waterfall.lib.internal.PLA_AdapterView;
import com.zalvarex.photo.widget.waterfall.view.XListView;

import java.util.ArrayList;

public class PicUserFragment extends Fragment implements
		XListView.IXListViewListener, OnSearchItemListener, PLA_AdapterView.OnItemClickListener {

	/**
	 * Assigned only in onCreateView, so loadList and getSearchItem must not run before the view is
	 * created.
	 */
	private XListView listView = null;
	private PicUserAdapter listItemAdapter = null;
	/**
	 * Zero-based page number sent to userList: onLoadMore increments it and clear sets it back to
	 * 0.
	 */
	int pageIdx = 0;
	/**
	 * Built lazily by getLoadingDlg and then reused for every request.
	 */
	private Dialog loadingDlg = null;
	String userId = "";

	PullRefreshAndLoadMoreListView.OnLoadMoreListener onLoadMoreListener = null;
	PLA_AdapterView.OnItemClickListener onItemClickListener = null;
	PullToRefreshListView.OnRefreshListener onRefreshListener = null;
	String circleId = "";

	@Override
	public void onLoadMore() {
		// Advance the page before loading, so after the initial page 0 the first pull-up requests
		// page 1.
		pageIdx++;
		loadItems();
	}

	/**
	 * Empties the adapter, redraws it and resets paging, so the next loadItems fetches the first
	 * page again.
	 */
	public void clear() {
		listItemAdapter.clear();
		listItemAdapter.notifyDataSetChanged();
		pageIdx = 0;
	}

	/**
	 * Returns the cached dialog, or builds one; it returns null if DialogUtil gives none, which is
	 * why callers check for null. The dialog is not cancelable, so the back key cannot dismiss it
	 * while a request runs, and its window is widened to fill its parent after the current
	 * attributes are copied.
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
	 * The dialog shown here is closed in loadList once the reply arrives. The user id and page go
	 * to userList, with an empty string as the second argument.
	 */
	private void loadItems() {
		showLoadingDlg();
		PicApi.getInstance().userList(userId, "",
				pageIdx, new OnTaskCompleted() {

					@Override
					public void onTaskCompleted(String result) {
						ArrayList<PicListItem> slist = PicItemList.parse(result);
						loadList(slist);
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
	 * The indicators stop and the items are appended before the dialog closes. The footer is shown
	 * only when this page returned items: if page 3 comes back with 0 items, it is hidden. slist
	 * must be non-null because size() is called on it.
	 */
	protected void loadList(ArrayList<PicListItem> slist) {
		listView.stopLoadMore();
		listView.stopRefresh();
		listItemAdapter.addItemLast(slist);
		listItemAdapter.notifyDataSetChanged();

		closeLoadingDlg();

		if (slist.size() > 0) {
			listView.showFooter();
		} else {
			listView.hideFooter();
		}
	}

	private void closeLoadingDlg() {
		Dialog dlg = getLoadingDlg();
		if (dlg != null) {
			dlg.dismiss();
		}
	}

	/**
	 * Clear first so the refreshed page 0 replaces the old rows instead of being appended after
	 * them.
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
		listItemAdapter = new PicUserAdapter(this);
		listView.setAdapter(listItemAdapter);

		// Fetches the first page as soon as the view exists, using the userId set beforehand.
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
	 * If the view exists, the given listener replaces this fragment as the list's click handler,
	 * so clicks skip onItemClick. If it is set before onCreateView, the fragment stays the handler
	 * and forwards clicks to it.
	 */
	public void setOnItemClickListener(
			com.zalvarex.photo.widget.waterfall.lib.internal.PLA_AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;

		if (listView != null) {

			listView.setOnItemClickListener(listener);

		}
	}

	/**
	 * Passes the position unchanged to the adapter's lookup.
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

			PicViewItem.setViewItem(item, userId, circleId, 0);

			Context cxt = getActivity();
			Intent intent = new Intent(cxt, PicViewActivity.class);
			intent.putExtra("id", item.getId());
			intent.putExtra("title", item.getTitle());
			cxt.startActivity(intent);
		}
	}

	/**
	 * Forwards to the external listener and does nothing if none has been set.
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
	 * Must be called before onCreateView, because that call triggers the first load with the
	 * current value.
	 */
	public void setUserId(String userId) {
		this.userId = userId;		
	}
}
