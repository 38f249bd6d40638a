/*
 * Shows a paged list of GoodsItem entries in an XListView with pull-to-refresh and load-more.
 * Every load goes through loadItems, which waits 500 ms on a Handler and then asks GoodsApi for
 * page pageIdx. GoodsItemList parses the reply and loadList appends it, which also ends the
 * refresh or load-more state and hides the loading dialog. onRefresh resets the adapter and page
 * to 0 before loading, while onLoadMore advances the page first. Item taps are forwarded to an
 * optional external listener.
 */
package com.zalvarex.photo.discover.goods;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvarex.photo.R;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.DateUtil;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;
import com.zalvarex.photo.widget.waterfall.lib.internal.PLA_AdapterView;
import com.zalvarex.photo.widget.waterfall.view.XListView;

import java.util.ArrayList;
import java.util.Date;

public class GoodsListFragment extends Fragment implements XListView.IXListViewListener ,GoodsSearchItemListener, PLA_AdapterView.OnItemClickListener 
{
	private XListView listView = null;
	
	private GoodsMainAdapter listItemAdapter = null;
	/**
	 * Page requested by the next load; shared by refresh, load-more and the query callback.
	 */
	int pageIdx = 0;
	private Dialog loadingDlg = null;
	
    PullRefreshAndLoadMoreListView.OnLoadMoreListener onLoadMoreListener = null;
    PLA_AdapterView.OnItemClickListener onItemClickListener = null;
    PullToRefreshListView.OnRefreshListener onRefreshListener = null;
	
	@Override
	public void onLoadMore() {
		// Incremented before the request so the next page, not the current one, is fetched.
		pageIdx ++;
		listView.showFooter();
		loadItems();
	}
	/**
	 * Needs onCreateView to have run, since listItemAdapter is created there.
	 */
	public void clear(){
		listItemAdapter.clear();
		listItemAdapter.notifyDataSetChanged();
		pageIdx = 0;		
	}
	
	/**
	 * Creates the dialog once and reuses it; if creation returns null the field stays null and the
	 * next call tries again. It is made non-cancelable so it stays up until loadList closes it.
	 */
	private Dialog getLoadingDlg() {

		if(loadingDlg != null)
			return loadingDlg;
		
		loadingDlg =  DialogUtil.createLoadingDialog(getActivity());
		if(loadingDlg == null)
			return null;
		loadingDlg.setCancelable(false);
		return loadingDlg;
	}

	
	public void firstLoad() {
		showLoadingDlg();
		listView.hideFooter();
		
		loadItems();
	}
	
	private void loadItems() {
		// new Handler() binds to the calling thread's looper, so the delayed loadItemStart runs on
		// that thread.
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				loadItemStart();
			}

		};

		handler.postDelayed(runnable, 500);
	}

	protected void loadItemStart() {
		GoodsApi.getInstance().query(pageIdx,new OnTaskCompleted() {
			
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
	
	protected void loadList(ArrayList<GoodsItem> slist) {
		
		listView.stopLoadMore();
		listView.stopRefresh();
		
		// Appends rather than replaces, which is why refresh clears the adapter first.
		listItemAdapter.addItemLast(slist);
		listItemAdapter.notifyDataSetChanged();
		closeLoadingDlg();
		
		listView.hideFooter();		
		String dtstr = DateUtil.getDateTimeStr(new Date()); 
		// Stamps the list header with the time this page arrived.
		listView.setRefreshTime(dtstr);
	}
	
	private void closeLoadingDlg() {
		Dialog dlg = getLoadingDlg();
		if(dlg != null)
			dlg.dismiss();
	}
	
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
		View v = inflater.inflate(R.layout.main_fragment_image, container, false);
		
		listView = (XListView) v.findViewById(R.id.item_list);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listItemAdapter = new GoodsMainAdapter(this);
		
		listView.setAdapter(listItemAdapter);
		
		firstLoad();
		
		return v;
	}
	
    public void setOnRefreshListener(PullToRefreshListView.OnRefreshListener onRefreshListener) {
    	this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadMoreListener(PullRefreshAndLoadMoreListView.OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
        if (listView != null) {
        	
        }
    }
    
    public void setOnItemClickListener(PLA_AdapterView.OnItemClickListener listener) {
    	onItemClickListener = listener;
    	// Once the view exists, the given listener is set on the list directly and replaces the
    	// fragment as its click handler.
    	if(listView != null)
    		listView.setOnItemClickListener(listener);
    }
    
    public GoodsItem getSearchItem(int position){
    	listView.getHeaderViewsCount();
    	GoodsItem item = listItemAdapter.getSearchItem(position);
    	return item;
    }
	@Override
	public void loadItem(int position, String id, String title) {

		// The id and title arguments are not used; the item is looked up by position in the
		// adapter.
		GoodsItem item = getSearchItem(position);
		
		if(item != null)
		{					
			Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
			intent.putExtra("id", item.getId());
			intent.putExtra("title", item.getTitle());
			getActivity().startActivity(intent);
		}
	}
	
	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view,
			int position, long id) {
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(parent, view, position, id);
		}
	}
	
	
}
