/*
 * Runs a keyword search over goods and shows the results as a paged pull-to-refresh list backed by
 * GoodsMainAdapter. The keyword starts empty and is set by search, which, like pull-to-refresh,
 * restarts from page 0 with an emptied list. Load more asks GoodsApi.search for the next page with
 * the same keyword. requestGen tags each request, so a reply to a request sent before the last
 * clear is dropped instead of being mixed into the new results. loadList dismisses the loading
 * dialog, and row taps come back through loadItem to open GoodsDetailActivity.
 */
package com.zalvarex.photo.discover.goods;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zalvarex.photo.R;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;
import com.zalvarex.photo.widget.waterfall.lib.internal.PLA_AdapterView;
import com.zalvarex.photo.widget.waterfall.view.XListView;

import java.util.ArrayList;

public class GoodsSearchFragment extends Fragment implements
		XListView.IXListViewListener, GoodsSearchItemListener ,PLA_AdapterView.OnItemClickListener{

	private XListView listView = null;
	private GoodsMainAdapter listItemAdapter = null;

	int pageIdx = 0;
	/**
	 * Bumped by clear; a request captures it when sent, and its result is used only if it still
	 * matches. Example: a page-2 request goes out at generation 0, then search("shoes") clears to
	 * generation 1 and sends page 0. When the old reply arrives, 0 != 1, so it is ignored.
	 */
	private int requestGen = 0;
	private Dialog loadingDlg = null;
	private String keyword = "";
	
	@Override
	public void onLoadMore() {
		pageIdx++;
		loadItems();

	}

	public void clear() {
		this.listItemAdapter.clear();
		this.listItemAdapter.notifyDataSetChanged();
		pageIdx = 0;
		requestGen++;

	}

	/**
	 * Built on first use and reused; a null from DialogUtil is retried on the next call, while
	 * show and close skip it.
	 */
	private Dialog getLoadingDlg() {
		if (loadingDlg != null) {
			return loadingDlg;
		}

		loadingDlg = DialogUtil.createLoadingDialog(this.getActivity());
		if (loadingDlg == null) {
			return null;
		}

		loadingDlg.setCancelable(false);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(loadingDlg.getWindow().getAttributes());
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		loadingDlg.getWindow().setAttributes(lp);
		return loadingDlg;

	}

	private void loadItems() {
		showLoadingDlg();
		String q = this.keyword;
		final int gen = this.requestGen;
		GoodsApi.getInstance().search(q,pageIdx, new OnTaskCompleted() {

			@Override
			public void onTaskCompleted(String result) {
				// A dropped reply neither dismisses the dialog nor stops the indicators; the newer
				// request's reply does that when it comes.
				if (gen != requestGen) {
					return;
				}
				ArrayList<GoodsItem> slist = GoodsItemList
						.parse(result);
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

	protected void loadList(ArrayList<GoodsItem> slist) {
		this.listView.stopLoadMore();
		this.listView.stopRefresh();
		this.listItemAdapter.addItemLast(slist);
		this.listItemAdapter.notifyDataSetChanged();
		this.closeLoadingDlg();
	}

	private void closeLoadingDlg() {
		Dialog dlg = getLoadingDlg();
		if (dlg != null) {
			dlg.dismiss();
		}

	}

	@Override
	public void onRefresh() {
		loadFirstPage();

	}

	/**
	 * clear also resets pageIdx and advances requestGen, so any request still in flight is ignored
	 * when it replies.
	 */
	private void loadFirstPage() {
		pageIdx = 0;
		this.clear();
		this.loadItems();
	}

	public int getHeaderCount() {
		return 0;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.main_fragment_image, container,
				false);
		this.listView = (XListView) v.findViewById(R.id.item_list);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

		this.listItemAdapter = new GoodsMainAdapter(this);
		this.listView.setAdapter(listItemAdapter);
		// This first load runs with the empty initial keyword, before any call to search.
		loadItems();

		return v;
	}
	
	PullRefreshAndLoadMoreListView.OnLoadMoreListener onLoadMoreListener = null;
	PLA_AdapterView.OnItemClickListener onItemClickListener = null;
	PullToRefreshListView.OnRefreshListener onRefreshListener = null;

	public void setOnRefreshListener(PullToRefreshListView.OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadMoreListener(PullRefreshAndLoadMoreListView.OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
		if(listView != null){
		}
	}

	/**
	 * Once the view exists, this replaces the fragment as the list's item click listener; before
	 * onCreateView it is only stored, and onItemClick forwards to it.
	 */
	public void setOnItemClickListener(PLA_AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		if(listView != null){
			this.listView.setOnItemClickListener(this.onItemClickListener);
		}
	}

	/**
	 * getHeaderCount is 0 here, so position indexes the adapter's search list directly.
	 */
	public GoodsItem getSearchItem(int position) {
		int headerCount = this.getHeaderCount();
		position+=headerCount;
		
		listView.getHeaderViewsCount();

		GoodsItem item = this.listItemAdapter.getSearchItem(position);
		return item;
	}

	@Override
	public void loadItem(int position, String id, String title) {
		GoodsItem item = getSearchItem(position);
		if (item == null) {
			return;
		}

		Intent intent = new Intent(this.getActivity(),
				GoodsDetailActivity.class);
		intent.putExtra("id", item.getId());
		intent.putExtra("title", item.getTitle());
		this.getActivity().startActivity(intent);
	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
			long id) {
		if (this.onItemClickListener != null) {
			this.onItemClickListener.onItemClick(parent, view, position, id);
		}
	}
	
	
	/**
	 * Replaces the keyword and starts over at page 0; later load-more pages use this keyword.
	 */
	public void search(String name){
		this.keyword = name;
		loadFirstPage();
	}
}
