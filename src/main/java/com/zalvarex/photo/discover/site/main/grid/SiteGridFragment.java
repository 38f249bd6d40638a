package com.zalvarex.photo.discover.site.main.grid;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.GridTabFragment;
import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.site.SiteApi;
import com.zalvarex.photo.discover.site.SiteListItem;
import com.zalvarex.photo.discover.site.SiteListParser;
import com.zalvarex.photo.discover.site.main.SiteChannel;
import com.zalvarex.photo.discover.site.main.SiteListAdapter;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.widget.swipegridview.SwipeGridView;

import java.util.ArrayList;

/**
 * Recommend's "订阅" page: subscription sites in a grid, filtered by the SiteChannel tag tabs.
 */
public class SiteGridFragment extends GridTabFragment implements SwipeRefreshLayout.OnRefreshListener {

	protected SiteListAdapter listAdapter = new SiteListAdapter();
	protected SwipeGridView mListView;
	protected SwipeRefreshLayout swipeLayout;
	protected ProgressBar mProgressBar;

	int resId = R.layout.grid_tab_list;
	int currentPage = 0;
	boolean isRefresh = false;
	boolean dataLoading = false;
	boolean hasMore = true;
	private String tag = "";
	private int requestSeq = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		mListView = (SwipeGridView) v.findViewById(R.id.listview);
		mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		mListView.setNumColumns(1);
		swipeLayout.setOnRefreshListener(this);
		mListView.setAdapter(listAdapter);
		if (currentPage == 0) {
			loadData(currentPage++);
		} else {
			mProgressBar.setVisibility(View.GONE);
			mListView.onBottomComplete();
		}
		mListView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasMore && !dataLoading) {
					loadData(currentPage++);
				}
			}
		});
		return v;
	}

	private void loadData(int index) {
		dataLoading = true;
		final int seq = ++requestSeq;
		if (MainApp.getInstance().isNetworkAvailable()) {
			SiteApi.getInstance().query("", tag, index, new OnTaskCompleted() {
				@Override
				public void onTaskCompleted(String result) {
					if (seq != requestSeq) {
						return;
					}
					if (!StringUtils.isEmpty(result)) {
						getResult(result);
					} else {
						swipeLayout.setRefreshing(false);
						mProgressBar.setVisibility(View.GONE);
						mListView.onBottomComplete();
						dataLoading = false;
					}
				}
			});
		} else {
			mListView.onBottomComplete();
			mProgressBar.setVisibility(View.GONE);
			dataLoading = false;
		}
	}

	public void getResult(String result) {
		if (isRefresh) {
			isRefresh = false;
			listAdapter.clear();
		}
		mProgressBar.setVisibility(View.GONE);
		swipeLayout.setRefreshing(false);
		ArrayList<SiteListItem> list = SiteListParser.parse(result);
		dataLoading = false;
		if (list == null || list.size() == 0) {
			hasMore = false;
			mListView.setHasMore(hasMore);
			mListView.onBottomComplete();
		} else {
			hasMore = true;
			mListView.setHasMore(hasMore);
			listAdapter.appendList(list);
			mListView.onBottomComplete();
		}
	}

	@Override
	public void onRefresh() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				runRefresh();
			}
		}, 500);
	}

	protected void runRefresh() {
		hasMore = true;
		isRefresh = true;
		currentPage = 0;
		listAdapter.clear();
		loadData(currentPage++);
	}

	@Override
	public ArrayList<ChannelItem> getChannelList() {
		return SiteChannel.channelItems;
	}

	@Override
	protected void onMenuTab0Selected(int position) {
		String name = getChannelList().get(position).getName();
		tag = "全部".equals(name) ? "" : name;
		listAdapter.setTag(tag);
		runRefresh();
	}

	@Override
	protected int getLayoutId() {
		return resId;
	}
}
