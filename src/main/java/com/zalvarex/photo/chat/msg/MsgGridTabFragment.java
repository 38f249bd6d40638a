package com.zalvarex.photo.chat.msg;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvarex.photo.GridTabFragment;
import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.chatting.IMChattingHelper;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.widget.swipegridview.SwipeGridView;

import java.util.List;

/**
 * 消息列表: 与我聊过的人(/api/msg/users/query), 每人一行, 有最后一条消息和未读数, 最近的在前。
 * 下拉刷新从第一页重来, 滚到底加载下一页。发出或收到新消息时(MsgOnChange)把那个人提到最前。
 */
public class MsgGridTabFragment extends GridTabFragment implements SwipeRefreshLayout.OnRefreshListener {
	protected SwipeRefreshLayout swipeLayout;
	protected SwipeGridView mListView;
	protected ProgressBar mProgressBar;
	TextView emptyView = null;

	protected MsgGridAdapter listAdapter = new MsgGridAdapter();
	private boolean isRefresh = false;

	int resId = R.layout.grid_tab_list;
	int currentPage = 0;
	/** 第一页的加载时间, 之后各页只要这之前的会话, 翻页时不会错位 */
	long queryTime = 0;
	boolean dataLoading = false;
	boolean hasMore = true;

	/** 新消息加进空列表时收起"暂无内容" */
	private final DataSetObserver emptyObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			if (emptyView != null && listAdapter.getCount() > 0) {
				emptyView.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		mListView = (SwipeGridView) v.findViewById(R.id.listview);
		mListView.setNumColumns(1);
		mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		emptyView = (TextView) v.findViewById(R.id.empty_tv);
		emptyView.setVisibility(View.GONE);

		swipeLayout.setOnRefreshListener(this);
		mListView.setAdapter(listAdapter);
		listAdapter.registerDataSetObserver(emptyObserver);
		IMChattingHelper.addMsgOnChange(listAdapter);

		if (currentPage == 0) {
			queryTime = System.currentTimeMillis();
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

	@Override
	public void onDestroyView() {
		IMChattingHelper.removeMsgOnChange(listAdapter);
		listAdapter.unregisterDataSetObserver(emptyObserver);
		super.onDestroyView();
	}

	private void loadData(int page) {
		dataLoading = true;
		if (MainApp.getInstance().isNetworkAvailable()) {
			loadItemList(page);
		} else {
			currentPage = page;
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
		hasMore = true;
		isRefresh = true;
		currentPage = 0;
		queryTime = System.currentTimeMillis();
		listAdapter.clear();
		loadData(currentPage++);
	}

	void loadItemList(final int index) {
		final long time = queryTime;
		MsgApi.queryUser(String.valueOf(time), index, new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String response) {
				if (time != queryTime) {
					return;
				}
				if (!StringUtils.isEmpty(response)) {
					getResult(response);
				} else {
					currentPage = index;
					dataLoading = false;
					mProgressBar.setVisibility(View.GONE);
					swipeLayout.setRefreshing(false);
					mListView.onBottomComplete();
				}
			}
		});
	}

	public void getResult(String response) {
		if (getActivity() == null) {
			return;
		}
		if (isRefresh) {
			isRefresh = false;
			listAdapter.clear();
		}
		mProgressBar.setVisibility(View.GONE);
		swipeLayout.setRefreshing(false);

		List<MsgUserItem> list = MsgUserListJson.readItems(response);
		dataLoading = false;

		if (list == null || list.size() == 0) {
			emptyView.setText(getString(list == null ? R.string.error_request_pull_refresh : R.string.main_empty_result));
			if (listAdapter.getCount() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			}
			hasMore = false;
			mListView.setHasMore(hasMore);
			mListView.onBottomComplete();
		} else {
			hasMore = true;
			mListView.setHasMore(hasMore);
			emptyView.setVisibility(View.GONE);
			listAdapter.appendList(list);
			mListView.onBottomComplete();
		}
	}

	@Override
	protected int getLayoutId() {
		return resId;
	}
}
