/*
 * Shows the user's published albums in a pull-to-refresh, load-more XListView backed by
 * MyAlbumAdapter. Pages come from PicApi.myAlbumPub by pageIdx: onCreateView loads page 0,
 * onLoadMore advances the page, and onRefresh clears the adapter and reloads from page 0. Each
 * request shows a shared loading dialog that the callback closes after stopping the list's
 * indicators and, for a non-empty result, appending the parsed PicListItems. As the adapter's
 * listener, loadItem opens PicAlbumDetailActivity for the tapped album.
 */
package com.zalvarex.photo.discover.pic.my;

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

public class MyAlbumFragment extends Fragment implements XListView.IXListViewListener,OnSearchItemListener, PLA_AdapterView.OnItemClickListener {
	private XListView listView = null;
	private MyAlbumAdapter listItemAdapter = null;
	/**
	 * Zero-based page requested next; e.g. two load-more gestures after the first load request
	 * page 2, and clear() returns it to 0.
	 */
	int pageIdx = 0;
	private Dialog loadingDlg = null;
	PullRefreshAndLoadMoreListView.OnLoadMoreListener onLoadMoreListener = null;
	PLA_AdapterView.OnItemClickListener onItemClickListener = null;
	PullToRefreshListView.OnRefreshListener onRefreshListener = null;
	
	public MyAlbumFragment() {
	}
	
	@Override
	public void onLoadMore() {
		pageIdx++;
		loadItems();
	}

	public void clear() {
		listItemAdapter.clear();
		listItemAdapter.notifyDataSetChanged();
		pageIdx = 0;
	}
	
	/**
	 * Created lazily and cached, so show and close act on the same dialog; when DialogUtil returns
	 * null nothing is cached and the next call tries again.
	 */
	private Dialog getLoadingDlg() {
		
		if (loadingDlg != null) {
			return loadingDlg;
		}
		
		loadingDlg = DialogUtil.createLoadingDialog(getActivity());
		
		if (loadingDlg == null)
			return null;
		loadingDlg.setCancelable(false); 
		
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(loadingDlg.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		
		loadingDlg.getWindow().setAttributes(lp);
		
		return loadingDlg;
	}
	
	boolean loading = false;
	
	private void loadItems() {
		showLoadingDlg();
		PicApi.getInstance().myAlbumPub ("", pageIdx, new OnTaskCompleted() {
			
			@Override
			public void onTaskCompleted(String result) {
				loading = false;
				// An empty result must still stop both indicators and close the dialog, otherwise
				// the spinners and the non-cancelable dialog would stay on screen.
				if (StringUtils.isEmpty(result)) {
					listView.stopLoadMore();
					listView.stopRefresh();
					closeLoadingDlg();
					return;
				}
				
				ArrayList<PicListItem> slist = PicItemList.parse(result);
				
				loadList(slist);

			}
		});
	}
	
	private void showLoadingDlg() {
		Dialog dlg = getLoadingDlg();
		
		if (dlg != null)
			dlg.show();
	}

	
	
	/**
	 * notifyDataSetChanged follows addItemLast because the adapter does not notify on its own when
	 * items are appended.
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
		
		if (dlg != null)
			dlg.dismiss();
	}

	@Override
	public void onRefresh() {
		// clear() resets pageIdx to 0 before loadItems reads it, so a refresh always starts from
		// the first page.
		clear();
		loadItems();
	}

	public int getHeaderCount() {
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.main_fragment_image, container, false);
		
		listView = (XListView) v.findViewById(R.id.item_list);
		
		// Both gestures reach this fragment through the IXListViewListener set next, as onLoadMore
		// and onRefresh.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);

		listView.setXListViewListener(this);
		
        //对listview的item的单击处理
		listView.setOnItemClickListener(this);
		
		
		listItemAdapter = new MyAlbumAdapter(this);
		
		listView.setAdapter(listItemAdapter);
		
		loadItems();

		return v;
	}


	public void setOnRefreshListener(PullToRefreshListView.OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void setOnLoadMoreListener(PullRefreshAndLoadMoreListView.OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
		if (listView != null) {
		}
	}

	/**
	 * Called after the view exists, this replaces the fragment as the list's click listener, so
	 * the list then stops calling onItemClick below.
	 */
	public void setOnItemClickListener(PLA_AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
		if (listView != null) {
			listView.setOnItemClickListener(onItemClickListener);
		}
	}


	public PicListItem getSearchItem(int position) {
		listView.getHeaderViewsCount();
		
		PicListItem item = listItemAdapter.getSearchItem(position);
		
		return item;
	}

	/**
	 * Ignores the id and title arguments and reads the item from the adapter's search list by
	 * position, passing its id and title as the album extras; REORDER_TO_FRONT brings an existing
	 * detail activity forward instead of starting another.
	 */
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

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
			long id) {
		// Forwards only when an outside listener has been set; otherwise taps act through the
		// adapter's image-area listener.
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(parent, view, position, id);
		}
	}
}
