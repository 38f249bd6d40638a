package com.zalvarex.photo.discover.site.main;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.site.SiteApi;
import com.zalvarex.photo.discover.site.SiteListItem;
import com.zalvarex.photo.discover.site.SiteListParser;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.widget.swipelistview.SwipeListView;

import java.util.ArrayList;

/**
 * Paged list of subscription sites: those with the tag (setTagstr), or the sites of one user
 * (setUserId). Rows open the site.
 */
public class SiteListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	protected SwipeRefreshLayout swipeLayout;
	protected SwipeListView mListView;
	protected ProgressBar mProgressBar;
	protected SiteListAdapter listAdapter = new SiteListAdapter();

	int resId = R.layout.fragment_list;
	int currentPage = 0;
	boolean isRefresh = false;
	boolean dataLoading = false;
	boolean hasMore = true;

	private String tagstr = "";
	private String userId = "";
	private String userName = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		mListView = (SwipeListView) v.findViewById(R.id.listview);
		mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);

		swipeLayout.setOnRefreshListener(this);
		listAdapter.setTag(tagstr);
		listAdapter.setUserId(userId);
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
		if (MainApp.getInstance().isNetworkAvailable()) {
			loadItemList(index);
		} else {
			mListView.onBottomComplete();
			mProgressBar.setVisibility(View.GONE);
			dataLoading = false;
			swipeLayout.setRefreshing(false);
			currentPage = index;
		}
	}

	void loadItemList(int index) {
		SiteApi.getInstance().query(userId, tagstr, index, new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				if (!StringUtils.isEmpty(result)) {
					getResult(result);
				} else {
					swipeLayout.setRefreshing(false);
					mListView.onBottomComplete();
					mProgressBar.setVisibility(View.GONE);
					dataLoading = false;
				}
			}
		});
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

	public void setTagstr(String tagstr) {
		this.tagstr = tagstr;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	protected int getLayoutId() {
		return resId;
	}
}
