/*
 * Shows a paged list of one user's public albums in an XListView and opens an album's detail
 * screen when an item is chosen. onCreateView wires the list and adapter and requests page 0 at
 * once. Pull-to-load-more requests the next page, and pull-to-refresh empties the adapter and
 * starts again from page 0. Each request shows a modal loading dialog, which the response callback
 * closes. The first request already sends userId, so setUserId has to run before onCreateView for
 * that page to belong to the intended user.
 */
package com.zalvarex.photo.discover.goods;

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
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;
import com.zalvarex.photo.widget.waterfall.lib.internal.PLA_AdapterView;
import com.zalvarex.photo.widget.waterfall.view.XListView;

import java.util.ArrayList;

public class GoodsAlbumUserFragment extends Fragment implements XListView.IXListViewListener,GoodsSearchItemListener,PLA_AdapterView.OnItemClickListener{

	private XListView listView = null;
	private GoodsAlbumUserAdapter listItemAdapter = null;
	
	/**
	 * Number of the next page to request. loadItems sends the current value and advances it, and
	 * an empty response moves it back.
	 */
	int pageIdx = 0;
	private Dialog loadingDlg=null;
	
	boolean loading = false;
	
	PullRefreshAndLoadMoreListView.OnLoadMoreListener onLoadMoreListener= null;
	PLA_AdapterView.OnItemClickListener onItemClickListener = null;
	
	PullToRefreshListView.OnRefreshListener onRefreshListener = null;
	
	String userId = "";
	
	@Override
	public void onLoadMore() {
		loadItems();
	}

	/**
	 * Called by onRefresh before reloading. Resetting pageIdx to 0 makes the following loadItems
	 * start from the first page instead of continuing after the old last page.
	 */
	public void clear(){
		
		listItemAdapter.clear();
		listItemAdapter.notifyDataSetChanged();		
		pageIdx = 0;
	}
	
	/**
	 * Built once and cached, so later calls return the same dialog. It returns null when
	 * DialogUtil gives none, and both callers check for that. The dialog is not cancelable, so the
	 * user cannot dismiss it while a request is running, and it is stretched to fill the window.
	 */
	private Dialog getLoadingDlg() {// 加载旋转框的设置

		if (loadingDlg != null) {
			return loadingDlg;
		}

		loadingDlg = DialogUtil
				.createLoadingDialog(getActivity());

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
	
	private void loadItems(){
		
		showLoadingDlg();
		// The post-increment sends the current page and then advances, so the first call sends 0
		// and leaves pageIdx at 1.
		GoodsApi.getInstance().userAlbumPub(userId,pageIdx++,new OnTaskCompleted(){

			@Override
			public void onTaskCompleted(String result) {
				loading = false;
				
				if(!StringUtils.isEmpty(result)){
					ArrayList<GoodsItem> slist = GoodsItemList.parse(result);
					loadList(slist);
				} else {
					// Undoes the advance so the same page is asked for again. For example, if page
					// 2 comes back empty, pageIdx goes from 3 back to 2. loadList is skipped on
					// this branch, so the list indicators and the dialog are stopped here instead.
					pageIdx--;
					listView.stopLoadMore();
					listView.stopRefresh();
					closeLoadingDlg();
				}
			}    			
    		
    	});
		
	}
	

	/**
	 * Appends the parsed items after those already shown, so successive pages build up in order.
	 * It stops both pull indicators and closes the loading dialog.
	 */
	protected void loadList(ArrayList<GoodsItem> slist) {

		listView.stopLoadMore();
		listView.stopRefresh();		
		
		listItemAdapter.addItemLast(slist);
		
		listItemAdapter.notifyDataSetChanged();
		closeLoadingDlg();				
	}	
	
	
	private void closeLoadingDlg(){
		Dialog dlg = getLoadingDlg();
		if (dlg != null){
			dlg.dismiss();
		}
		
	}
	
	private void showLoadingDlg(){
		Dialog dlg = getLoadingDlg();
		if (dlg != null){
			dlg.show();
		}
	}
	
	@Override
	public void onRefresh() {
		clear();
		loadItems();		
	}
	
	/**
	 * Always 0, so getSearchItem passes the list position to the adapter unchanged.
	 */
	public int getHeaderCount(){
		return 0;
	}	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(
				R.layout.main_fragment_image, container, false);

		listView = (XListView) v.findViewById(R.id.item_list);        
		
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		
		// The adapter is given this fragment, which implements GoodsSearchItemListener.
		listItemAdapter = new GoodsAlbumUserAdapter(this);
		listView.setAdapter(listItemAdapter);
		pageIdx = 0;
		loadItems();
        
		return v;		
	}
	
	public void setOnRefreshListener(final PullToRefreshListView.OnRefreshListener listener) {

		onRefreshListener = listener;
	}
	
	public void setOnLoadMoreListener(final PullRefreshAndLoadMoreListView.OnLoadMoreListener listener) {

		onLoadMoreListener = listener;
		if (listView != null) {
		}
	}	
	
	/**
	 * If the view already exists, the given listener goes directly onto the list and replaces this
	 * fragment there. Otherwise it is only stored, and onItemClick forwards to it once
	 * onCreateView has registered the fragment.
	 */
	public void setOnItemClickListener(final PLA_AdapterView.OnItemClickListener listener) {

		onItemClickListener = listener;
		if (listView != null) {
			listView.setOnItemClickListener(onItemClickListener);
		}
	}
	
	public GoodsItem getSearchItem(int position){
		
		listView.getHeaderViewsCount();
		
		GoodsItem item = listItemAdapter.getSearchItem(position+ getHeaderCount());
		
		return item;
		
	}	
	
	@Override
	public void loadItem(int position,String imageId,String title){
		// A null item means nothing is started. Otherwise the album's id and title go to
		// GoodsAlbumDetailActivity, and REORDER_TO_FRONT brings an existing instance of it
		// forward.
		GoodsItem item = getSearchItem(position);
		
		if(item != null){
			
			String albumId = item.getId();
			String albumName = item.getTitle();
			
			Context cxt = getActivity();
			Intent intent = new Intent(cxt,GoodsAlbumDetailActivity.class);
			
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			
			intent.putExtra("albumName", albumName);
			intent.putExtra("albumId", albumId);
			
			cxt.startActivity(intent);
		}
		
	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view,
			int position, long id) {

		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(parent, view, position, id);
		} 
	}
	
	public void setUserId(String userId){
		this.userId = userId;
	}	

}
