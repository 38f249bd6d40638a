/*
 * Shows one album's pictures in a pull-to-refresh, load-more list, fetching pages from
 * PicApi.albumQuery by album id and page index. setAlbumId must be called before the view is
 * created, since onCreateView immediately loads page 0. Pulling down clears the adapter and
 * reloads page 0; loading more increments pageIdx and appends the next page. Each request shows a
 * full-screen loading dialog that is dismissed once the result is parsed and appended. Tapping a
 * row's image area opens the picture viewer for that item.
 */
package com.zalvarex.photo.discover.pic.detail;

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

public class PicAlbumDetailFragment extends Fragment implements XListView.IXListViewListener,
		OnSearchItemListener,PLA_AdapterView.OnItemClickListener {
 
	private XListView listView = null;
	private PicAlbumDetailAdapter listItemAdapter = null;
	/**
	 * Page index of the most recent request; starts at 0 and grows by one per load-more.
	 */
	int pageIdx = 0;
	private Dialog loadingDlg = null;
	PullRefreshAndLoadMoreListView.OnLoadMoreListener onLoadMoreListener = null;
	PLA_AdapterView.OnItemClickListener onItemClickListener = null; 
	PullToRefreshListView.OnRefreshListener onRefreshListener = null;

	private String userId ="";
	String albumId="";

	public PicAlbumDetailFragment() {
		  
	}

	

	@Override
	public void onLoadMore() {
		// Incremented before the request, so after page 0 has loaded the next request asks for
		// page 1.
		pageIdx++;
		
		loadItems();
	}

	/**
	 * The adapter's clear already notifies the list; resetting pageIdx makes the next load start
	 * at page 0.
	 */
	public void clear() {
		listItemAdapter.clear();
		listItemAdapter.notifyDataSetChanged();
		pageIdx = 0;
		
	}

	/**
	 * Built lazily once and cached, non-cancelable and stretched to fill the window; returns null
	 * when DialogUtil cannot create one, which both callers check.
	 */
	private Dialog getLoadingDlg() {
		if (loadingDlg != null) {
			return loadingDlg;
		}

		loadingDlg = DialogUtil.createLoadingDialog(getActivity());
		if(loadingDlg==null){
			return null;
		}
		loadingDlg.setCancelable(false);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(loadingDlg.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		loadingDlg.getWindow().setAttributes(lp);
		return loadingDlg;
	}

	private void loadItems() {
		showLoadingDlg();
		// The callback parses the raw result into items and appends them, whether the request came
		// from a refresh or a load-more.
		PicApi.getInstance().albumQuery(this.albumId,pageIdx,new OnTaskCompleted(){
 
			@Override
			public void onTaskCompleted(String result) {
				ArrayList<PicListItem> slist = PicItemList.parse(result);
				loadList(slist);
			}
			
		});
		
	}

	private void showLoadingDlg() {
		Dialog dlg = getLoadingDlg();
		if(dlg!=null){
			dlg.show();
		}
	}

	protected void loadList(ArrayList<PicListItem> slist) {
		// Both indicators are stopped because either gesture may have started this load.
		listView.stopLoadMore();
		listView.stopRefresh();
		listItemAdapter.addItemLast(slist);
		listItemAdapter.notifyDataSetChanged();
		closeLoadingDlg();
	}

	private void closeLoadingDlg() {
		Dialog dlg = getLoadingDlg();
		if(dlg!=null){
			dlg.dismiss();
		}
	}



	@Override
	public void onRefresh() {
		// Clearing first resets pageIdx to 0, so the reload fetches the first page again.
		clear();
		loadItems();
	}

	public int getHeaderCount() {
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.main_fragment_image, container,
				false);

		listView = (XListView) v.findViewById(R.id.item_list);
		// Both gestures report to this fragment through onRefresh and onLoadMore.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);		
		listView.setOnItemClickListener(this); 

		// The fragment is the adapter's OnSearchItemListener, so taps on a row's image area arrive
		// at loadItem.
		listItemAdapter = new PicAlbumDetailAdapter(this);
		listView.setAdapter(listItemAdapter);
		pageIdx = 0;
		loadItems();

		return v;
	}
 
	public void setOnRefreshListener(PullToRefreshListView.OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}
 
	/**
	 * Only stores the listener; nothing in this class calls it.
	 */
	public void setOnLoadMoreListener(PullRefreshAndLoadMoreListView.OnLoadMoreListener listener) {
		this.onLoadMoreListener = listener;

		if (listView != null) {
		}
	}

	public void setOnItemClickListener(PLA_AdapterView.OnItemClickListener listener) {
		this.onItemClickListener = listener;

		// Replaces the fragment itself as the list's click listener, so onItemClick here no longer
		// runs.
		if (listView != null) {
			listView.setOnItemClickListener(listener);
		}
	}
 
	public PicListItem getSearchItem(int position) {
		// The header count is read but not used; the position is passed to the adapter unchanged.
		listView.getHeaderViewsCount();
		PicListItem item = null;
		item = listItemAdapter.getSearchItem(position);
		return item;
	}

	@Override
	public void loadItem(int position, String id, String title) {
		PicListItem item = getSearchItem(position); 
		if (item != null) {
			// userId keeps its empty-string initial value, since nothing in this class assigns it.
			PicViewItem.setViewItem(item, userId,albumId,0);
			Context cxt = this.getActivity();
			Intent intent = new Intent(cxt,PicViewActivity.class);
			intent.putExtra("id",item.getId());
			intent.putExtra("title",item.getTitle());
			cxt.startActivity(intent); 
		}
	}
 
 

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
			long id) {
		// Forwards only when an outside listener has been set; otherwise the click is dropped.
		if(onItemClickListener!=null)
	        onItemClickListener.onItemClick(parent, view, position, id);
	}



	/**
	 * Must run before onCreateView, because the first albumQuery uses this value.
	 */
	public void setAlbumId(String albumId) {
		this.albumId = albumId;
		
	}

}
