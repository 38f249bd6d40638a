/*
 * Lists the user's goods albums one page at a time in a pull-to-refresh, load-more waterfall, and
 * opens an album's detail screen when one is tapped. onCreateView wires the list and adapter and
 * requests page 0. Later pages come from onLoadMore, and a refresh clears the list and starts
 * again at 0. The loading flag is set in loadItems and cleared in the request callback, so no
 * refresh or load-more starts while a request is out. A lazily built loading dialog covers the
 * screen during each request.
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

public class GoodsAlbumMyFragment extends Fragment implements
		XListView.IXListViewListener,  
		GoodsSearchItemListener, PLA_AdapterView.OnItemClickListener  {

	private XListView listView = null;
	private GoodsAlbumMyAdapter listItemAdapter = null; // 存放图片的适配器
	
	/**
	 * Zero-based page of the last request. onLoadMore raises it first, so after page 0 the next
	 * request is for page 1.
	 */
	int pageIdx = 0;	
	private Dialog loadingDlg = null;
	/**
	 * True from loadItems until its callback runs; onLoadMore and onRefresh return at once while
	 * it is set.
	 */
	boolean loading = false; 
	
    public void onLoadMore() {
    	if(loading)
    		return;
    	pageIdx++;
		loadItems();
    }
	
	public void clear() {
		listItemAdapter.clear();
		listItemAdapter.notifyDataSetChanged();
		pageIdx = 0;
	}
	
	private Dialog getLoadingDlg() {
		if(loadingDlg != null)
			return loadingDlg;

		// Built on first use and cached. A null result is not cached, and show and close then skip
		// the dialog.
		loadingDlg = DialogUtil.createLoadingDialog(getActivity());
		if(loadingDlg == null)
			return null;

		// Not cancelable, so only closeLoadingDlg removes it; the copied params are widened to
		// fill the screen.
		loadingDlg.setCancelable(false);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(loadingDlg.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
		lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 设置高度
		loadingDlg.getWindow().setAttributes(lp);
		return loadingDlg;
	}

	// 加载新增的内容
	private void loadItems() {
		loading = true;
		showLoadingDlg();

		// The first argument is sent as an empty string on every call.
		GoodsApi.getInstance().myAlbumPub("", pageIdx, 
				new OnTaskCompleted(){
					@Override
					public void onTaskCompleted(String result) {
						// Cleared before the result is checked, so both branches allow the next
						// request.
						loading = false;
						// When the result is empty, loadList is skipped. The pull indicators are
						// stopped, the dialog is dismissed, and pageIdx steps back so the page is
						// requested again.
						if(!StringUtils.isEmpty(result)) {
		                    ArrayList<GoodsItem> slist = GoodsItemList.parse(result);
							loadList(slist);
						} else {
							listView.stopLoadMore();
							listView.stopRefresh();
							closeLoadingDlg();
							// For example, a load-more that moved pageIdx from 2 to 3 and came
							// back empty returns it to 2, and the next load-more asks for 3 again.
							// At 0 it is left alone, so it never goes negative.
							if(pageIdx > 0)
								pageIdx--;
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
	 * Stops both pull indicators, appends the parsed page after the current rows, redraws the
	 * list, then dismisses the dialog.
	 */
	protected void loadList(ArrayList<GoodsItem> slist) {
		
		listView.stopLoadMore();
		listView.stopRefresh();
		
		listItemAdapter.addItemLast(slist);
		listItemAdapter.notifyDataSetChanged();
		closeLoadingDlg();
	}

	private void closeLoadingDlg() {
		Dialog dlg = getLoadingDlg();
		if(dlg != null)
			dlg.dismiss();
	}
	
	/**
	 * Ignored while a request is out. Otherwise clear empties the adapter and resets pageIdx to 0
	 * before page 0 is requested.
	 */
	public void onRefresh() {
		if(loading)
			return;
		clear();
		loadItems();
	}

	/**
	 * Always 0.
	 */
	public int getHeaderCount() {
		return 0;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.main_fragment_image, container, false);

		listView = (XListView)(v.findViewById(R.id.item_list));
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
	    listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

		// The adapter calls back into loadItem when a row's image area is tapped.
		listItemAdapter = new GoodsAlbumMyAdapter(this); 
		listView.setAdapter(listItemAdapter);
		loadItems();

		return v;
	}
	
	PullToRefreshListView.OnRefreshListener onRefreshListener = null;
	PullRefreshAndLoadMoreListView.OnLoadMoreListener onLoadMoreListener = null;
	PLA_AdapterView.OnItemClickListener onItemClickListener = null;

	public void setOnRefreshListener(PullToRefreshListView.OnRefreshListener l){
		this.onRefreshListener = l;
	}
	
	public void setOnLoadMoreListener(PullRefreshAndLoadMoreListView.OnLoadMoreListener l){
		this.onLoadMoreListener = l;
		if(listView != null){
		}
	}
	
	/**
	 * Once the view exists, l is installed directly on the list and takes over from this
	 * fragment's onItemClick.
	 */
	public void setOnItemClickListener(PLA_AdapterView.OnItemClickListener l){
		this.onItemClickListener = l;
		if(listView != null)
			listView.setOnItemClickListener(l);
	}
	
	// position is the adapter position, so no header offset is applied
	public GoodsItem getSearchItem(int position){
		listView.getHeaderViewsCount();
		GoodsItem item = listItemAdapter.getSearchItem(position);
		return item;
	}
	
	/**
	 * Uses the tapped item's id as the album id and its title as the album name, and passes them
	 * to GoodsAlbumDetailActivity under the keys "albumId" and "albumName". The id and title
	 * parameters are not read.
	 */
	public void loadItem(int position, String id, String title) {
		GoodsItem item = getSearchItem(position);
		if(item != null) {
			String albumId = item.getId();
			String albumName = item.getTitle();
			Context cxt = getActivity();
			Intent intent = new Intent(cxt, GoodsAlbumDetailActivity.class);
			intent.putExtra("albumName", albumName);
			intent.putExtra("albumId", albumId);
			cxt.startActivity(intent);
		}
	}
	
	/**
	 * Forwards the click only to an outside listener set through setOnItemClickListener.
	 */
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position,	long id) {
		if(this.onItemClickListener != null)
			this.onItemClickListener.onItemClick(parent, view, position, id);
	}
	
}
