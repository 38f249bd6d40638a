/*
 * Shows goods from GoodsApi.myPrivate as a paged pull-to-refresh list backed by
 * GoodsMyPrivateAdapter. Each load-more gesture increments pageIdx before requesting that page. A
 * refresh clears the adapter, resets pageIdx to 0 and requests page 0 again. Each request shows a
 * full-screen loading dialog, and the reply is parsed with GoodsItemList.parse and appended; then
 * the dialog is dismissed and both list indicators stop. Row taps come back through loadItem and
 * open GoodsDetailActivity.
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

public class GoodsMyPrivateFragment extends Fragment implements
		XListView.IXListViewListener, GoodsSearchItemListener ,PLA_AdapterView.OnItemClickListener{

	private XListView listView = null;
	private GoodsMyPrivateAdapter listItemAdapter = null;

	/**
	 * Zero-based page requested by the next load; onLoadMore advances it and clear resets it.
	 */
	int pageIdx = 0;
	private Dialog loadingDlg = null;
	
	@Override
	public void onLoadMore() {
		pageIdx++;
		loadItems();

	}

	public void clear() {
		this.listItemAdapter.clear();
		this.listItemAdapter.notifyDataSetChanged();
		pageIdx = 0;

	}

	/**
	 * Built once and reused. If DialogUtil returns null, the field stays null and the next call
	 * tries again, while show and close do nothing. The dialog can't be cancelled by the user and
	 * is stretched to fill the window.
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
		// The callback appends whichever page replies, in the order the replies arrive.
		GoodsApi.getInstance().myPrivate("",pageIdx, new OnTaskCompleted() {

			@Override
			public void onTaskCompleted(String result) {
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

	/**
	 * Both indicators are stopped because refresh and load more share this one completion path.
	 */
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

		this.listItemAdapter = new GoodsMyPrivateAdapter(this);
		this.listView.setAdapter(listItemAdapter);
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
	 * Once the view exists, this replaces the fragment as the list's item click listener, so
	 * onItemClick below stops getting events. Before onCreateView the listener is only stored, and
	 * onItemClick forwards to it.
	 */
	public void setOnItemClickListener(PLA_AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		if(listView != null){
			this.listView.setOnItemClickListener(this.onItemClickListener);
		}
	}

	/**
	 * Adds getHeaderCount, which is 0 here, and reads the adapter's searchResultList, so position
	 * must be the adapter position from the row click.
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
		// The intent extras come from the item looked up by position.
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

}
