package com.zalvarex.photo.recommend;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.widget.swipelistview.SwipeListView;

import java.util.List;

/**
 * The curated recommend list (精选, or the blocks of one tag), page by page. A block's entries open
 * a video, a movie or an article (RecommendListItemView).
 */
public class RecommendListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	protected SwipeRefreshLayout swipeLayout;
	protected SwipeListView mListView;
	protected RecommendListAdapter listAdapter = new RecommendListAdapter();
	protected ProgressBar mProgressBar;

	private boolean isRefresh = false;
	int resId = R.layout.fragment_swipe_list;
	TextView emptyView = null;
	int currentPage = 0;
	boolean dataLoading = false;
	boolean hasMore = true;
	boolean viewInited = false;
	String tag = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(resId, container, false);

		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		mListView = (SwipeListView) v.findViewById(R.id.listview);
		mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);

		swipeLayout.setOnRefreshListener(this);
		mListView.setAdapter(listAdapter);

		emptyView = (TextView) v.findViewById(R.id.empty_tv);
		emptyView.setVisibility(View.GONE);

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

		viewInited = true;
		return v;
	}

	private void loadData(int index) {
		dataLoading = true;
		if (MainApp.getInstance().isNetworkAvailable()) {
			loadItemList(index);
		} else {
			mListView.onBottomComplete();
			mProgressBar.setVisibility(View.GONE);
			swipeLayout.setRefreshing(false);
			dataLoading = false;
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
		if (viewInited) {
			hasMore = true;
			isRefresh = true;
			currentPage = 0;
			listAdapter.clear();
			loadData(currentPage++);
		}
	}

	public void setTagName(String tag) {
		this.tag = tag == null ? "" : tag;
		listAdapter.setTag(this.tag);
	}

	void loadItemList(int index) {
		RecommendApi.getInstance().listQuery("", "", tag, index, new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				if (!StringUtils.isEmpty(result)) {
					getResult(result);
				} else {
					dataLoading = false;
					swipeLayout.setRefreshing(false);
					mProgressBar.setVisibility(View.GONE);
					mListView.onBottomComplete();
				}
			}
		});
	}

	public void getResult(String result) {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		if (isRefresh) {
			isRefresh = false;
			listAdapter.clear();
		}
		mProgressBar.setVisibility(View.GONE);
		swipeLayout.setRefreshing(false);
		List<RecommendItem> list = RecommendListJson.readItems(result);
		dataLoading = false;

		if (list == null || list.size() == 0) {
			emptyView.setText(getString(list == null ? R.string.error_request_pull_refresh : R.string.main_empty_result));
			if (listAdapter.getCount() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			}
			hasMore = false;
		} else {
			hasMore = true;
			emptyView.setVisibility(View.GONE);
			listAdapter.appendList(list);
		}
		mListView.setHasMore(hasMore);
		mListView.onBottomComplete();
	}

	@Override
	protected int getLayoutId() {
		return resId;
	}
}
