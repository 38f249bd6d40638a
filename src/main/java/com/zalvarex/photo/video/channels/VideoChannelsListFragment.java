package com.zalvarex.photo.video.channels;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.video.VideoChannelDetailActivity;
import com.zalvarex.photo.widget.swipelistview.SwipeListView;

import java.util.List;

/**
 * A list of video channels with pull-to-refresh and paging, the same list as the hobby-circle
 * lists: the subclasses say which channels (loadPage, a VideoChannelsApi query read by
 * VideoChannelsListParser) and what a tap does (by default the channel's page,
 * VideoChannelDetailActivity).
 */
public abstract class VideoChannelsListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	protected SwipeRefreshLayout swipeLayout;
	protected SwipeListView mListView;
	protected VideoChannelsListAdapter listAdapter = new VideoChannelsListAdapter();
	TextView emptyView = null;
	View loadingView = null;

	int currentPage = 0;
	boolean dataLoading = false;
	boolean hasMore = true;
	int loadGeneration = 0;

	/**
	 * Requests page p of the list; false when there is no such page (a list that comes in one
	 * reply has only page 0).
	 */
	protected abstract boolean loadPage(int p, OnTaskCompleted listener);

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

		swipeLayout.setOnRefreshListener(this);
		mListView.setAdapter(listAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object o = parent.getItemAtPosition(position);
				if (o instanceof VideoChannelsItem) {
					onChannelClick((VideoChannelsItem) o);
				}
			}
		});
		mListView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasMore && !dataLoading) {
					loadData(currentPage++);
				}
			}
		});

		// The adapter outlives the view: a re-created view shows the rows already loaded.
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

	/** Opens the channel's page with its videos. */
	protected void onChannelClick(VideoChannelsItem item) {
		Intent intent = new Intent(getActivity(), VideoChannelDetailActivity.class);
		intent.putExtra("id", item.getId());
		intent.putExtra("name", item.getName());
		intent.putExtra("img", item.getImg());
		intent.putExtra("userId", item.getUserId());
		startActivity(intent);
	}

	private void loadData(int page) {
		if (!MainApp.getInstance().isNetworkAvailable()) {
			showResult(null);
			return;
		}
		dataLoading = true;
		final int gen = loadGeneration;
		boolean sent = loadPage(page, new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				if (gen != loadGeneration) {
					return;
				}
				dataLoading = false;
				if (StringUtils.isEmpty(result)) {
					showResult(null);
				} else {
					showResult(VideoChannelsListParser.parse(result));
				}
			}
		});
		if (!sent) {
			dataLoading = false;
			hasMore = false;
			if (mListView != null) {
				mListView.setHasMore(false);
				mListView.onBottomComplete();
			}
		}
	}

	/**
	 * null (no reply, or one that could not be read) shows the pull-to-refresh error and an empty
	 * page "nothing here"; both stop paging until the next refresh.
	 */
	private void showResult(List<VideoChannelsItem> list) {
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
				runRefresh();
			}
		}, 1000);
	}

	/** Empties the list and loads page 0 again (the next bottom load asks for page 1). */
	protected void runRefresh() {
		hasMore = true;
		currentPage = 0;
		loadGeneration++;
		dataLoading = false;
		listAdapter.clear();
		if (mListView == null) {
			// No view yet: onCreateView loads page 0.
			return;
		}
		loadData(currentPage++);
	}
}
