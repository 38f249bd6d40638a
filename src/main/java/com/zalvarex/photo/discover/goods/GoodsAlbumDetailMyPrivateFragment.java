/*
 * Shows an album's private goods one page at a time in a pull-to-refresh, load-more list, and
 * opens a goods detail screen when an entry is picked. onCreateView wires the list to this
 * fragment and requests the first page. After that, pull-to-refresh and load-more call loadItems,
 * which asks GoodsApi for page pageIdx of albumId and passes the parsed items to loadList to
 * append. One loading dialog, built lazily, is shown before each request and dismissed in
 * loadList.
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

public class GoodsAlbumDetailMyPrivateFragment extends Fragment implements
		XListView.IXListViewListener,  
		GoodsSearchItemListener, PLA_AdapterView.OnItemClickListener {

	private XListView listView = null;
	private GoodsAlbumDetailMyPrivateAdapter listItemAdapter = null; // 存放图片的适配器
	
	/**
	 * Zero-based page sent with each request. onLoadMore raises it before loading and clear sets
	 * it back to 0, so after the first page (0) the next load-more asks for page 1.
	 */
	int pageIdx = 0;	
	private Dialog loadingDlg = null;
	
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
	 * Returns the cached dialog, or builds it on first use. When DialogUtil yields null nothing is
	 * cached, so the next call tries again, and callers skip show and dismiss.
	 */
	private Dialog getLoadingDlg() {
		if(loadingDlg != null)
			return loadingDlg;

		loadingDlg = DialogUtil.createLoadingDialog(getActivity());
		if(loadingDlg == null)
			return null;

		// The dialog is not cancelable, so it stays up until closeLoadingDlg dismisses it; the
		// copied layout params are stretched to fill the screen.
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
		showLoadingDlg();

		// albumId is read at call time, so setAlbumId must run before onCreateView, or the empty
		// default is sent with the first request.
		GoodsApi.getInstance().albumPrivateQuery(albumId, pageIdx, 
				new OnTaskCompleted(){
					@Override
					public void onTaskCompleted(String result) {
	                    ArrayList<GoodsItem> slist = GoodsItemList.parse(result);
						loadList(slist);
					}
	    		});
	}

	private void showLoadingDlg() {
		Dialog dlg = getLoadingDlg();
		if(dlg != null)
			dlg.show();
	}

	/**
	 * Ends both pull indicators, appends the page after the existing rows, redraws the list, then
	 * hides the dialog.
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
	 * Drops all rows and resets pageIdx to 0 before requesting, so a refresh always reloads from
	 * the first page.
	 */
	public void onRefresh() {
		clear();
		loadItems();
	}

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

		listItemAdapter = new GoodsAlbumDetailMyPrivateAdapter(this); 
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
	 * Once the view exists, l is installed directly on the list and replaces this fragment as the
	 * list's item-click listener.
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
	 * Opens GoodsDetailActivity with the id and title of the item the adapter returns for
	 * position, not with the id and title parameters; a null item opens nothing.
	 */
	public void loadItem(int position, String id, String title) {
		GoodsItem item = getSearchItem(position);
		if(item != null) {
			Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
			intent.putExtra("id", item.getId());
			intent.putExtra("title", item.getTitle());
			getActivity().startActivity(intent);
		}
	}
	
	/**
	 * Passes the click on only when an outside listener was set; otherwise it does nothing.
	 */
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position,	long id) {
		if(this.onItemClickListener != null)
			this.onItemClickListener.onItemClick(parent, view, position, id);
	}
	
	String albumId = "";
	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}
}
