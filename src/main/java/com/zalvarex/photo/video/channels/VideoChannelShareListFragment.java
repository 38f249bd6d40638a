package com.zalvarex.photo.video.channels;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.circle.CircleItem;
import com.zalvarex.photo.discover.circle.CircleItemListAdapter;
import com.zalvarex.photo.discover.circle.CircleListJson;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.widget.swipelistview.SwipeListView;

import java.util.List;

/**
 * The video posts of one channel (setChannelId before the view is made), newest first, shown as
 * circle feed rows: a row plays its video or opens it. Pull-to-refresh and paging as the channel
 * lists.
 */
public class VideoChannelShareListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	protected SwipeRefreshLayout swipeLayout;
	protected SwipeListView mListView;
	protected CircleItemListAdapter listAdapter = new CircleItemListAdapter();
	TextView emptyView = null;
	View loadingView = null;

	private String channelId = "";
	int currentPage = 0;
	boolean dataLoading = false;
	boolean hasMore = true;
	int refreshGen = 0;

	public void setChannelId(String channelId) {
		this.channelId = channelId == null ? "" : channelId;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_topic_circle_list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(getLayoutId(), container, false);
		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		mListView = (SwipeListView) v.findViewById(R.id.listview);
		emptyView = (TextView) v.findViewById(R.id.empty_tv);
		loadingView = v.findViewById(R.id.loading_tips_area);

		listAdapter.setViewUserId(PreferenceUtils.getUserId());
		swipeLayout.setOnRefreshListener(this);
		mListView.setAdapter(listAdapter);
		mListView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasMore && !dataLoading) {
					loadData(currentPage++);
				}
			}
		});

		if (currentPage == 0) {
			emptyView.setVisibility(View.GONE);
			loadData(currentPage++);
		} else {
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(listAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
			mListView.setHasMore(hasMore);
			mListView.onBottomComplete();
		}
		return v;
	}

	private void loadData(int page) {
		if (!MainApp.getInstance().isNetworkAvailable()) {
			showResult(null);
			return;
		}
		dataLoading = true;
		final int gen = refreshGen;
		VideoChannelsApi.getInstance().shareQuery(channelId, page, new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				if (gen != refreshGen) {
					return;
				}
				dataLoading = false;
				if (StringUtils.isEmpty(result)) {
					showResult(null);
				} else {
					showResult(CircleListJson.instance().readItems(result));
				}
			}
		});
	}

	private void showResult(List<CircleItem> list) {
		if (getActivity() == null || mListView == null) {
			return;
		}
		loadingView.setVisibility(View.GONE);
		swipeLayout.setRefreshing(false);
		if (list == null || list.size() == 0) {
			hasMore = false;
			if (listAdapter.getCount() == 0) {
				emptyView.setText(getString(list == null ? R.string.error_request_pull_refresh
						: R.string.main_empty_result));
				emptyView.setVisibility(View.VISIBLE);
			}
		} else {
			hasMore = true;
			emptyView.setVisibility(View.GONE);
			listAdapter.appendList(list);
		}
		mListView.setHasMore(hasMore);
		mListView.onBottomComplete();
	}

	@Override
	public void onRefresh() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				hasMore = true;
				currentPage = 0;
				refreshGen++;
				listAdapter.clear();
				if (mListView != null) {
					loadData(currentPage++);
				}
			}
		}, 1000);
	}
}
