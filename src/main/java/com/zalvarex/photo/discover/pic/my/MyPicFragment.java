/*
 * Loads the signed-in user's pictures page by page from PicApi.my into an XListView backed by
 * MyPicAdapter. onCreateView wires the list and starts the first load. Pull-to-refresh clears the
 * adapter and resets pageIdx to 0, while load-more increments pageIdx before fetching. Each load
 * shows a shared, non-cancelable full-screen loading dialog; the completion callback parses the
 * result, appends it, stops the list indicators and dismisses the dialog. Row taps arrive through
 * loadItem, which looks up the item and opens PicDetailActivity.
 */
package com.zalvarex.photo.discover.pic.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zalvarex.photo.R;
import com.zalvarex.photo.api.PicApi;
import com.zalvarex.photo.discover.pic.detail.PicDetailActivity;
import com.zalvarex.photo.discover.pic.models.PicItemList;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.discover.pic.search.OnSearchItemListener;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;
import com.zalvarex.photo.widget.waterfall.lib.internal.PLA_AdapterView;
import com.zalvarex.photo.widget.waterfall.view.XListView;

import java.util.ArrayList;

public class MyPicFragment extends Fragment implements XListView.IXListViewListener, OnSearchItemListener, PLA_AdapterView.OnItemClickListener {
	private XListView listView = null;
	private MyPicAdapter listItemAdapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.main_fragment_image, container, false);
		listView = (XListView) v.findViewById(R.id.item_list);

		// Both pull directions report to this fragment through IXListViewListener, which drives
		// onRefresh and onLoadMore.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

		listItemAdapter = new MyPicAdapter(this);
		listView.setAdapter(listItemAdapter);
		
		// The first page is requested as soon as the view exists, using the current pageIdx, which
		// is a field and keeps its value if the view is created again.
		this.loadItems();
		return v;
	}

	/**
	 * Zero-based page number sent to PicApi.my; only clear resets it.
	 */
	int pageIdx = 0;
	PullRefreshAndLoadMoreListView.OnLoadMoreListener onLoadMoreListener = null;
	PLA_AdapterView.OnItemClickListener onItemClickListener = null;
	PullToRefreshListView.OnRefreshListener onRefreshListener = null;

	public void setOnRefreshListener(PullToRefreshListView.OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	public void setOnLoadMoreListener(PullRefreshAndLoadMoreListView.OnLoadMoreListener listener) {
		this.onLoadMoreListener = listener;
		if (listView != null) {
		}
	}

	public void setOnItemClickListener(PLA_AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
		if (listView != null) {
			// Replaces this fragment as the list's item listener, so this fragment's onItemClick
			// is no longer called for that list once a listener is set after the view exists.
			listView.setOnItemClickListener(listener);
		}
	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(parent, view, position, id);
		}
	}
	@Override
	public void onRefresh() {
		// clear also resets pageIdx, so the reload fetches page 0.
		this.clear();
		loadItems();
	}

	@Override
	public void onLoadMore() {
		// The index advances before the request, so after the first page a load-more fetches page
		// 1.
		this.pageIdx++;
		loadItems();
	}
	
	public void clear() {
		listItemAdapter.clear();
		listItemAdapter.notifyDataSetChanged();
		this.pageIdx = 0;
	}
	public PicListItem getSearchItem(int position) {
		listView.getHeaderViewsCount();
		// getHeaderCount returns 0, so the index equals position.
		int index = position-this.getHeaderCount();
		PicListItem item = this.listItemAdapter.getSearchItem(index);
		return item;		
	}
	public int getHeaderCount() {
		int c = 0;
		return c;
	}
	@Override
	public void loadItem(int position, final String id,final String title) {
		// Ignores the id and title passed in and uses the item found at the given position.
		PicListItem item = this.getSearchItem(position);
		if (item != null) {
			Intent intent = new Intent(getActivity(), PicDetailActivity.class);
			intent.putExtra("id", item.getId());
			intent.putExtra("title", item.getTitle());
			getActivity().startActivity(intent);
		} else {
		}
	}

	private Dialog loadingDlg = null;
	private Dialog getLoadingDlg() {
		// The dialog is created once and reused, so show and dismiss act on the same instance.
		if (loadingDlg != null) {
			return loadingDlg;
		}
		loadingDlg = DialogUtil.createLoadingDialog(getActivity());
		if (loadingDlg == null) {
			return null;
		}
		loadingDlg.setCancelable(false);
		// Copies the window's current attributes, sets them to fill the screen in both directions
		// and writes them back.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(loadingDlg.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		loadingDlg.getWindow().setAttributes(lp);
		return loadingDlg;
	}

	private void loadItems() {
		showLoadingDlg();

		// The callback parses the response into PicListItem objects and hands them to loadList.
		PicApi.getInstance().my("", pageIdx, new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				ArrayList<PicListItem> slist = PicItemList.parse(result);
				loadList(slist);
			}
		});
	}
	
	private void showLoadingDlg() {
		Dialog dlg = this.getLoadingDlg();
		if (dlg != null) {
			dlg.show();
		}
	}

	protected void loadList(ArrayList<PicListItem> slist) {
	    // Both indicators are stopped because this one path serves the first load, refresh and
	    // load-more; the page is then appended and the adapter notified.
	    listView.stopLoadMore();
	    listView.stopRefresh();
	    listItemAdapter.addItemLast(slist);
	    listItemAdapter.notifyDataSetChanged();
		closeLoadingDlg();

	}
	private void closeLoadingDlg() {
		Dialog dlg = this.getLoadingDlg();
		if (dlg != null) {
			dlg.dismiss();
		}
	}
}
