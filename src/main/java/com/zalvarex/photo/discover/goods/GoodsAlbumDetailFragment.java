/*
 * Fragment showing one goods album as a pull-to-refresh, load-more list. Each load shows a loading
 * dialog and asks GoodsApi for page pageIdx of albumId. It then parses the reply, appends it to
 * the adapter, stops both list indicators and dismisses the dialog. Refresh clears the adapter and
 * restarts from page 0, while load-more advances the page first. The adapter reports image taps
 * back through loadItem, which opens the goods detail screen for the item at that position.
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

public class GoodsAlbumDetailFragment extends Fragment implements XListView.IXListViewListener,
				GoodsSearchItemListener, PLA_AdapterView.OnItemClickListener {

	private XListView listView = null;
	private GoodsAlbumDetailAdapter listItemAdapter = null;
	/**
	 * Zero-based page to request next. onLoadMore increments it before loading, and clear resets
	 * it to 0, so a refresh followed by two load-mores fetches pages 0, 1 and 2.
	 */
	int pageIdx = 0;
	private Dialog loadingDlg = null;
	
	PullRefreshAndLoadMoreListView.OnLoadMoreListener onLoadMoreListener = null;
	PLA_AdapterView.OnItemClickListener onItemClickListener = null;
	
	PullToRefreshListView.OnRefreshListener onRefreshListener = null;
	/**
	 * Read when loadItems runs. onCreateView loads the first page, so setAlbumId must be called
	 * before the view is created.
	 */
	String albumId = "";
	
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
	 * Builds the dialog once and caches it. It cannot be cancelled, and its window is stretched to
	 * fill the screen in both directions.
	 */
	private Dialog getLoadingDlg() {
		if (loadingDlg != null) {
			return loadingDlg;
		}

		loadingDlg = DialogUtil.createLoadingDialog(getActivity());
		if (loadingDlg != null) {
			loadingDlg.setCancelable(false);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(); 
		    lp.copyFrom(loadingDlg.getWindow().getAttributes()); 
		    lp.width = WindowManager.LayoutParams.MATCH_PARENT; 
		    lp.height = WindowManager.LayoutParams.MATCH_PARENT;  
		    loadingDlg.getWindow().setAttributes(lp);
		    
			return loadingDlg;
		}
		
		return null;
	}
	
	private void loadItems() {
		showLoadingDlg();
		
		GoodsApi.getInstance().albumQuery(albumId, pageIdx, new OnTaskCompleted(){
			  @Override
		      public void onTaskCompleted(String result) {
				ArrayList<GoodsItem> slist = GoodsItemList.parse(result);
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
	 * Both indicators are stopped because the load may have been started by either a refresh or a
	 * load-more.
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
		if (dlg != null) {
			dlg.dismiss();
		}
	}


	@Override
	public void onRefresh() {
		// Clearing first resets pageIdx to 0 so the reload starts at the first page.
		clear();
		loadItems();
	}

	public int getHeaderCount() {
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.main_fragment_image, container, false);
		
		listView = (XListView) v.findViewById(R.id.item_list);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        
        listView.setOnItemClickListener(this);
        
		listItemAdapter = new GoodsAlbumDetailAdapter(this);
		listView.setAdapter(listItemAdapter);

		loadItems();
		
		return v;
	}

	public void setOnRefreshListener( PullToRefreshListView.OnRefreshListener listener ) {   
		onRefreshListener = listener;
	}

	public void setOnLoadMoreListener(PullRefreshAndLoadMoreListView.OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
		
		if (listView != null) {
		}
	}
	
	public void setOnItemClickListener(PLA_AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
		if (listView != null) {
			listView.setOnItemClickListener(listener);
		}
	}

	public GoodsItem getSearchItem(int position) {
		listView.getHeaderViewsCount();
		// the adapter already passes its own position, so no header offset is applied
		GoodsItem item = listItemAdapter.getSearchItem(position);
		return item;
	}
	
	@Override
	public void loadItem(int position, String id, String title) {
		GoodsItem item = getSearchItem(position);
		if (item != null) {
			// The extras come from the stored item, not from the id and title passed in.
			Intent intent  = new Intent(getActivity(), GoodsDetailActivity.class);
			
			intent.putExtra("id", item.getId());
			intent.putExtra("title", item.getTitle());
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
		// Row clicks are forwarded only when an outside listener was set through
		// setOnItemClickListener.
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(parent, view, position, id);
		}
	}


	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}
}
