/*
 * Shows image sets in a pull-to-refresh XListView, paging results from CreativeImageSetApi into an
 * ImageSetListAdapter. onCreateView builds the list and starts the first load. loadItems waits 500
 * ms, loadItemStart queries page pageIdx, and loadList appends the parsed items. onLoadMore
 * advances the page, and onRefresh clears back to page 0 before loading again; loadGeneration ties
 * these steps together so that results from before a clear are dropped.
 */
package com.zalvarex.photo.discover.creative.imageset;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.pic.detail.PicDetailActivity;
import com.zalvarex.photo.discover.pic.models.PicItemList;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.DateUtil;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;
import com.zalvarex.photo.widget.waterfall.lib.internal.PLA_AdapterView;
import com.zalvarex.photo.widget.waterfall.view.XListView;

import java.util.ArrayList;
import java.util.Date;

public class ImageSetListFragment extends Fragment implements
			XListView.IXListViewListener ,
			PLA_AdapterView.OnItemClickListener {
	private XListView listView=null;
	private ImageSetListAdapter listItemAdapter = null;
	int pageIdx = 0;
	/**
	 * clear increments this counter, and each delayed start and each query callback compares it
	 * with the value it captured. Example: page 2 is requested at generation 0, then the user
	 * refreshes to generation 1, so the page-2 reply is discarded instead of being appended after
	 * the fresh page 0.
	 */
	private int loadGeneration = 0;
	private String userId="";
	PullRefreshAndLoadMoreListView.OnLoadMoreListener onLoadMoreListener=null;
	PLA_AdapterView.OnItemClickListener onItemClickListener=null;
	PullToRefreshListView.OnRefreshListener onRefreshListener=null;

	private String tag;
	private String worksId;

	@Override
	public void onLoadMore() {
		// The page is advanced before the request so loadItemStart queries the next page.
		pageIdx++;
		listView.showFooter();
		loadItems();
	}

	/**
	 * Resets paging and invalidates every load still pending.
	 */
	public void clear() {
		listItemAdapter.clear();
		listItemAdapter.notifyDataSetChanged();
		pageIdx = 0;
		loadGeneration++;
	}
	
	public void firstLoad() {
		listView.hideFooter();
		loadItems();
	}
	private void loadItems() {
		final int generation = loadGeneration;
		// Handler() binds to the calling thread's Looper, so the delayed start runs on the thread
		// that called loadItems.
		new Handler().postDelayed(
	       		new Runnable() {
	       	    public void run() {
	       	    	if (generation != loadGeneration) return;
	       	    	loadItemStart();
	       	    }
	       	}, 500);
	}

	public void setUserId(String id) {
		userId = id;
	}
	protected void loadItemStart() {
		final int generation = loadGeneration;
		// userId, worksId, tag and pageIdx are read when the request is sent, so setters called
		// before this point affect even the first page.
		CreativeImageSetApi.getInstance().query(userId, worksId, tag, pageIdx, new OnTaskCompleted(){
			@Override
			public void onTaskCompleted(String strRet) {
				if (generation != loadGeneration) return;
				ArrayList<PicListItem> slist = PicItemList.parse(strRet);
				loadList(slist);
			}});	
	}

	protected void loadList(ArrayList<PicListItem> slist) {
		// Both indicators are stopped, whichever gesture started the load.
		listView.stopLoadMore();
		listView.stopRefresh();

		// userId and tag are pushed to the adapter before appending so its click handlers pass the
		// current values.
		listItemAdapter.setUserId(userId);
		listItemAdapter.setTag(tag);
		listItemAdapter.addItemLast(slist);
		listItemAdapter.notifyDataSetChanged();
		listView.hideFooter();
		
		String dtstr = DateUtil.getDateTimeStr(new Date());
		listView.setRefreshTime(dtstr);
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

		listItemAdapter = new ImageSetListAdapter();
		listView.setAdapter(listItemAdapter);

		firstLoad();

        return v;

	}
    
	public void setOnRefreshListener(
			PullToRefreshListView.OnRefreshListener onRefreshListener) {
		this.onRefreshListener=onRefreshListener;
			
	}
	public void setOnLoadMoreListener(
			PullRefreshAndLoadMoreListView.OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener=onLoadMoreListener;
		if(listView!=null) {
		}
	}


	/**
	 * If the list already exists, the given listener replaces this fragment on it, so onItemClick
	 * here stops running. Set before onCreateView, it is only stored, and onItemClick forwards to
	 * it.
	 */
	public void setOnItemClickListener(PLA_AdapterView.OnItemClickListener listener) {
		onItemClickListener=listener;
        if(listView!=null)
            listView.setOnItemClickListener(listener);
	}

	public PicListItem getSearchItem(int position) {
    	listView.getHeaderViewsCount();
        // position is passed to the adapter unchanged.
        PicListItem item = listItemAdapter.getSearchItem(position);
    	return item;
    }
	/**
	 * Extras come from the item found at position, not from the id and title arguments. Opens
	 * PicDetailActivity, whereas the adapter's own clicks open PicViewActivity.
	 */
	public void loadItem(int position, String id, String title) {
		PicListItem item = getSearchItem(position);
		if(item!=null) {
			Intent intent = new Intent(getActivity(),PicDetailActivity.class);
			intent.putExtra("id", item.getId());
			intent.putExtra("title", item.getTitle());
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        if(onItemClickListener !=null)
            onItemClickListener.onItemClick(parent, view, position, id);
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setWorksId(String worksId) {
		this.worksId = worksId;
	}
}
