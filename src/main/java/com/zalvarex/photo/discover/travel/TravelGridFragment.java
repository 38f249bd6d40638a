package com.zalvarex.photo.discover.travel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvarex.photo.GridTabFragment;
import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.movie.MovieListItem;
import com.zalvarex.photo.discover.movie.MovieListParser;
import com.zalvarex.photo.discover.movie.grid.MovieGridItemAdapter;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.widget.swipegridview.SwipeGridView;

import java.util.ArrayList;

/**
 * Scenic spots page by page: those of one city (setCity) or the sub-spots of one spot
 * (setParentId); none set lists every spot. A row opens TravelDetailActivity.
 */
public class TravelGridFragment extends GridTabFragment implements SwipeRefreshLayout.OnRefreshListener {

	protected MovieGridItemAdapter listAdapter = null;
	protected SwipeRefreshLayout swipeLayout;
	protected SwipeGridView mListView;
	protected ProgressBar mProgressBar;
	TextView emptyView = null;

	int resId = R.layout.grid_tab_list;
	boolean viewInited = false;
	boolean isRefresh = false;
	int currentPage = 0;
	boolean dataLoading = false;
	boolean hasMore = true;

	String city = "";
	String parentId = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		mListView = (SwipeGridView) v.findViewById(R.id.listview);
		mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		emptyView = (TextView) v.findViewById(R.id.empty_tv);
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}

		mListView.setNumColumns(1);
		mListView.setHorizontalSpacing(0);
		mListView.setVerticalSpacing(0);
		swipeLayout.setOnRefreshListener(this);

		listAdapter = new MovieGridItemAdapter(getActivity());
		mListView.setAdapter(listAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemClickStart(position);
			}
		});
		mListView.setOnBottomListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (hasMore && !dataLoading) {
					loadData(currentPage++);
				}
			}
		});

		currentPage = 0;
		hasMore = true;
		loadData(currentPage++);

		viewInited = true;
		return v;
	}

	protected void onItemClickStart(int position) {
		if (position < 0 || position >= listAdapter.getCount()) {
			return;
		}
		MovieListItem item = listAdapter.getItem(position);
		Intent intent = new Intent(getActivity(), TravelDetailActivity.class);
		intent.putExtra("id", item.getId());
		intent.putExtra("title", item.getTitle());
		startActivity(intent);
	}

	public void setCity(String city) {
		this.city = city == null ? "" : city;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId == null ? "" : parentId;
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

	private void loadData(int page) {
		dataLoading = true;
		if (MainApp.getInstance().isNetworkAvailable()) {
			loadItemList(page);
		} else {
			mListView.onBottomComplete();
			mProgressBar.setVisibility(View.GONE);
			swipeLayout.setRefreshing(false);
			currentPage = page;
			dataLoading = false;
		}
	}

	void loadItemList(final int page) {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new NameValuePair("p", String.valueOf(page)));
		if (city.length() > 0) {
			list.add(new NameValuePair("city", city));
		}
		if (parentId.length() > 0) {
			list.add(new NameValuePair("parentId", parentId));
		}
		TravelApi.getInstance().query(list, new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				if (!StringUtils.isEmpty(result)) {
					getResult(result);
				} else {
					currentPage = page;
					isRefresh = false;
					mProgressBar.setVisibility(View.GONE);
					mListView.onBottomComplete();
					dataLoading = false;
					swipeLayout.setRefreshing(false);
				}
			}
		});
	}

	public void getResult(String result) {
		if (getActivity() == null) {
			return;
		}
		if (isRefresh) {
			isRefresh = false;
			listAdapter.clear();
		}
		mProgressBar.setVisibility(View.GONE);
		swipeLayout.setRefreshing(false);
		dataLoading = false;

		ArrayList<MovieListItem> list = MovieListParser.parse(result);
		if (list == null || list.size() == 0) {
			hasMore = false;
			if (emptyView != null && listAdapter.getCount() == 0) {
				emptyView.setText(getString(list == null ? R.string.error_request_pull_refresh
						: R.string.main_empty_result));
				emptyView.setVisibility(View.VISIBLE);
			}
		} else {
			hasMore = true;
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
			listAdapter.addList(list);
			listAdapter.notifyDataSetChanged();
		}
		mListView.setHasMore(hasMore);
		mListView.onBottomComplete();
	}

	@Override
	protected int getLayoutId() {
		return resId;
	}
}
