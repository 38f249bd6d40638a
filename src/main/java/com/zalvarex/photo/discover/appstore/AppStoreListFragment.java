/*
 * Shows a paged list of app entries fetched through AppStoreApi, with pull-to-refresh, load-more
 * paging and a three-tab filter bar above the list. Every request path (the initial search,
 * refresh, load more and loadFirstPage) sends a page index as "p" and sends the result to
 * onQueryCompleted, which parses it and appends it to the adapter. pageIdx is the shared paging
 * state: refresh and search reset it to 0 and clear the list, while load more increments it before
 * requesting. Tapping a row opens AppDetailActivity with that row's id and title.
 */
package com.zalvarex.photo.discover.appstore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.movie.MovieTabSelectClass;
import com.zalvarex.photo.discover.movie.MovieTabSelectLoc;
import com.zalvarex.photo.discover.movie.MovieTabSelectSort;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.ui.expandtab.ExpandTabView;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class AppStoreListFragment extends Fragment {
	private ExpandTabView expandTabView;
	private MovieTabSelectClass viewLeft;
	private MovieTabSelectLoc viewMiddle;
	private MovieTabSelectSort viewRight;
	
    private PullRefreshAndLoadMoreListView listView = null;
	private  AppStoreListItemAdapter listAdapter = null;
	
	int type = 0;
	/**
	 * Tab panels in tab order. getPositon finds a panel's index here by reference, so this order
	 * must match the order of the titles passed to the tab bar in initValue.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	HashMap<String, String> queryMap = new HashMap<String, String>();
	
	/**
	 * Zero-based index of the page last requested, sent as the "p" parameter.
	 */
	int pageIdx = 0;
	/**
	 * Set while a search request is in flight so search() does not issue a second one. It is
	 * cleared only in that request's callback.
	 */
	boolean searching = false;

	public AppStoreListFragment() {
		
	}
	
	/**
	 * Same steps as onRefreshStart: reset to page 0, empty the list, then request page 0 with no
	 * query term.
	 */
	public void loadFirstPage(){
		pageIdx = 0; 
		clear();
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new NameValuePair("p", String.valueOf(pageIdx)));
		AppStoreApi.getInstance().query(list, new OnTaskCompleted(){
			@Override
			public void onTaskCompleted(String result) {
				AppStoreListFragment.this.onQueryCompleted(result);
			}
		 });
	}
	
	
	private void loadItems() {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new NameValuePair("p", String.valueOf(pageIdx)));
		AppStoreApi.getInstance().query(list, new OnTaskCompleted(){
			@Override
			public void onTaskCompleted(String result) {
				AppStoreListFragment.this.onQueryCompleted(result);
			}
		 });
	}
	
	/**
	 * Shared callback for every request. Parsed items are appended, never swapped in, so any
	 * caller that starts over must clear the adapter first. Both the refresh and load-more
	 * indicators are ended because this method cannot tell which gesture started the request.
	 */
	protected void onQueryCompleted(String result) {
		ArrayList<AppStoreListItem> list = AppStoreListParser.parse(result);
		listAdapter.addList(list);
		listAdapter.notifyDataSetChanged();
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, 
			ViewGroup container, 
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.movie_main_fragment_list,container, false);
		listView = (PullRefreshAndLoadMoreListView) v.findViewById(R.id.item_list); 
		listAdapter = new AppStoreListItemAdapter(getActivity());
		listView.setAdapter(listAdapter);
		listView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
			public void onLoadMore() {
				AppStoreListFragment.this.onLoadMoreStart();
			}
		});

		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				AppStoreListFragment.this.onRefreshStart();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				AppStoreListFragment.this.onItemClickStart(parent, view, position, rowId);
			}
		});
		
		// The order matters: initView creates the three tab panels, initValue registers them with
		// the tab bar, and initListener attaches listeners to them, so any other order reaches
		// panels that are still null.
		initView(v);
		initValue();
		initListener();
		// Initial load is page 0 with an empty "q" value.
		search("");
		return v;
	}
	
	private void initView(View v) {
		expandTabView = (ExpandTabView) v.findViewById(R.id.expandtab_view);
		viewLeft = new MovieTabSelectClass(getActivity());
		viewMiddle = new MovieTabSelectLoc(getActivity());
		viewRight = new MovieTabSelectSort(getActivity());
		
	}

	private void initValue() {
		mViewArray.add(viewLeft);
		mViewArray.add(viewMiddle);
		mViewArray.add(viewRight);
		
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("类别");
		mTextArray.add("地区");
		mTextArray.add("排序");
		
		expandTabView.setValue(mTextArray, mViewArray);
		expandTabView.setTitle("类别", 0);
		expandTabView.setTitle("地区", 1);
		expandTabView.setTitle("排序", 2);
	}

	private void initListener() {
		viewLeft.setOnSelectListener(new MovieTabSelectClass.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				onRefresh(viewLeft, showText);
			}
		});
		viewMiddle.setOnSelectListener(new MovieTabSelectLoc.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				onRefresh(viewMiddle, showText);
			}
		});
		viewRight.setOnSelectListener(new MovieTabSelectSort.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onRefresh(viewRight, showText);
			}
		});
	}

	/**
	 * Runs when a tab panel reports a selection. It closes the open panel, then relabels the
	 * matching tab with the chosen text. A view not found in mViewArray gives -1 and is left
	 * alone.
	 */
	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
	}

	/**
	 * Compares by identity (==), not equals, and returns -1 when tView is not one of the
	 * registered panels.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	/*- Listview item click Event */
	protected void onItemClickStart(AdapterView<?> parent, View view, int pos, long rowId) {
		// ListView positions count header rows, so getItem shifts them off before reading the
		// adapter.
		AppStoreListItem item =  this.getItem(pos);
		String id = item.getId();
		String title = item.getTitle();

		Intent intent = new Intent(getActivity(), AppDetailActivity.class); 
		intent.putExtra("id", id); 
		intent.putExtra("title", title); 
		startActivity(intent);
	}

	/*- Listview Refresh */
	void onRefreshStart() {
		pageIdx = 0; 
		clear();
		loadItems();
	}

	/*- Listview Load More  */
	void onLoadMoreStart() {
		// Incremented before loadItems, which reads pageIdx: after page 0, the first load more
		// requests p=1 and the next requests p=2.
		pageIdx++;
		queryMap.put("p", "" + pageIdx);
		loadItems();
	}

	public void clear() {
		if (listAdapter != null) {
			listAdapter.clear();
			listAdapter.notifyDataSetChanged();
		}
	}

	public AppStoreListItem getItem(int position) {
		// The pull-refresh list can hold header rows that the adapter does not. For example, with
		// one header, list position 3 maps to adapter index 2.
		int hcnt = listView.getHeaderViewsCount();
		AppStoreListItem item = listAdapter.getItem(position - hcnt);
		return item; 
	}
	
	private void search(String text) {
		// The list is cleared and the page reset even when a search is already running. In that
		// case no new request is sent, and the running request refills the list.
		this.clear();
		pageIdx = 0; 

		if (!searching) {
			searching = true;

			ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new NameValuePair("p", String.valueOf(pageIdx)));
			list.add(new NameValuePair("q", text));
			AppStoreApi.getInstance().query(list, new OnTaskCompleted(){
				@Override
				public void onTaskCompleted(String result) {
					// Cleared before the result is handled so that a later search can start.
					searching = false;
					AppStoreListFragment.this.onQueryCompleted(result);
				}
			 });
		}
	}


}
