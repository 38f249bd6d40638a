package com.zalvarex.photo.discover.creative;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.widget.swipelistview.SwipeListView;

/**
 * Paged chapter list of one work; tag is the tab's order (倒序 or 顺序). The novel and comic lists
 * say which API gives a page and which adapter shows its rows.
 */
public abstract class ChapterListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	protected SwipeRefreshLayout swipeLayout;
	protected SwipeListView mListView;
	protected ProgressBar mProgressBar;

	int resId = R.layout.fragment_list;
	int currentPage = 0;
	boolean isRefresh = false;
	boolean dataLoading = false;
	boolean hasMore = true;

	private String worksId = "";
	private String tag = "";

	/** The adapter of the rows. */
	protected abstract BaseAdapter adapter();

	/** Asks for page index of the work's chapters in that order. */
	protected abstract void queryChapterList(String worksId, int index, String tag, OnTaskCompleted listener);

	/** Appends the chapters of a reply; false when it holds none. */
	protected abstract boolean appendChapters(String result);

	protected abstract void clearChapters();

	public void loadFragment(String worksId, String tag) {
		this.worksId = worksId;
		this.tag = tag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		mListView = (SwipeListView) v.findViewById(R.id.listview);
		mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		swipeLayout.setOnRefreshListener(this);
		mListView.setAdapter(adapter());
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
			queryChapterList(worksId, index, tag, new OnTaskCompleted() {
				@Override
				public void onTaskCompleted(String result) {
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
			swipeLayout.setRefreshing(false);
		}
	}

	public void getResult(String result) {
		if (isRefresh) {
			isRefresh = false;
			clearChapters();
		}
		mProgressBar.setVisibility(View.GONE);
		swipeLayout.setRefreshing(false);
		dataLoading = false;
		hasMore = appendChapters(result);
		mListView.setHasMore(hasMore);
		mListView.onBottomComplete();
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
		clearChapters();
		loadData(currentPage++);
	}

	@Override
	protected int getLayoutId() {
		return resId;
	}
}
