/*
 * Shows a paged, pull-to-refresh list of news items for one works, optionally filtered by tag.
 * onCreateView wires the views and loads page 0. Reaching the list bottom loads the next page
 * while hasMore is set and no load is running. A swipe waits 500 ms, then resets paging and clears
 * the adapter. Each response is parsed by CreativeNewsJson.readItems and appended, and an empty
 * page ends paging. A confirm dialog deletes the chosen item through TopicApi, and the adapter
 * handles the outcome.
 */
package com.zalvarex.photo.discover.creative.news;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.TopicApi;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.widget.swipelistview.SwipeListView;

import java.util.List;

public class CreativeNewsFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener {

	protected SwipeRefreshLayout swipeLayout;

	protected SwipeListView mListView;
	protected CreativeNewsAdapter listAdapter = new CreativeNewsAdapter();
	protected RelativeLayout inputBar;

	/**
	 * Set by runRefresh so that the first response clears the adapter before appending; the
	 * offline path and getResult reset it.
	 */
	private boolean isRefresh = false;
	private String channelName = "全部";
	protected ProgressBar mProgressBar;
	int resId = R.layout.activity_circle;
	boolean firstLoad = true;
	Dialog deleteDlg = null;
	/**
	 * The next page to request; loadData(currentPage++) sends the current value and then advances
	 * it, e.g. the first load sends 0 and leaves 1.
	 */
	int currentPage = 0;
	CreativeNewsItem currentDeletedDoc = null;
	CreativeNewsItem currentPost = null;

	/**
	 * Blocks bottom-triggered loads while a request is running; loadData sets it, and the response
	 * or the offline path clears it.
	 */
	boolean dataLoading = false;
	/**
	 * Turned false by an empty page, which stops bottom loads until runRefresh sets it again.
	 */
	boolean hasMore = true;
	String circleId = "";
	String userId = "";
	String tag = "";
	String tag1 = "";
	int type = 0;

	public CreativeNewsFragment() {
		// userId is still "" here; setUserId later updates both the field and the adapter.
		listAdapter.setUserId(userId);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(resId, container, false);

		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		mListView = (SwipeListView) v.findViewById(R.id.listview);
		mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		inputBar = (RelativeLayout) v.findViewById(R.id.inputBar);

		swipeLayout.setOnRefreshListener(this);

		initDocDeleteDlg();

		mListView.setAdapter(listAdapter);

		// A nonzero page means the view is being rebuilt after earlier loads, so only the progress
		// and bottom states are reset.
		if (currentPage == 0) {
			loadData(currentPage++);
		} else {
			mProgressBar.setVisibility(View.GONE);
			mListView.onBottomComplete();
		}

		mListView.setOnBottomListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (hasMore == true && !dataLoading) {
					loadData(currentPage++);
				}
			}
		});
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				hideAllInputControls();
				// Returning false leaves the touch unconsumed, so the list still scrolls and
				// handles clicks.
				return false;
			}
		});

		initLoadingDlg();

		return v;
	}

	private void initLoadingDlg() {
	}

	protected void hideAllInputControls() {
		if (deleteDlg != null) {
			deleteDlg.dismiss();
		}

		if (inputBar != null)
			inputBar.setVisibility(View.GONE);
	}

	private void initDocDeleteDlg() {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.share_delete_layout, null);
		this.deleteDlg = DialogUtil.getMenuDialog(getActivity(), v);

		View cv = v.findViewById(R.id.cancel_click);
		cv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				deleteDlg.dismiss();
			}
		});

		View confirmV = v.findViewById(R.id.confirm_click);
		confirmV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onDeleteDoc(v);
			}
		});
	}

	protected void onDeleteDoc(View v) {
		// currentDeletedDoc comes from docDeleteClicked; if it is null, doDeleteDoc does nothing
		// and the dialog just closes.
		doDeleteDoc(currentDeletedDoc);
		deleteDlg.dismiss();
	}

	private void doDeleteDoc(CreativeNewsItem doc) {
		if (doc != null) {
			final CreativeNewsItem fdoc = doc;
			String id = doc.getId();
			TopicApi.getInstance().deleteTopic(id, new OnTaskCompleted() {
				public void onTaskCompleted(String result) {
					listAdapter.onDeleteCompleted(result, fdoc);
				}
			});
		}
	}

	protected void docDeleteClicked(CreativeNewsItem doc) {
		if (deleteDlg != null) {
			this.currentDeletedDoc = doc;
			deleteDlg.show();
		}
	}

	private void loadData(int index) {
		dataLoading = true;
		if (MainApp.getInstance().isNetworkAvailable()) {
			loadItemList(index);
		} else {
			mListView.onBottomComplete();
			mProgressBar.setVisibility(View.GONE);
			dataLoading = false;
			isRefresh = false;
			swipeLayout.setRefreshing(false);
		}
	}

	public void onRefresh() {

		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				runRefresh();
			}
		}, 500);
	}

	protected void runRefresh() {

		hasMore = true;
		isRefresh = true;
		currentPage = 0;
		// The adapter is cleared at once and again in getResult because isRefresh is set.
		listAdapter.clear();
		loadData(currentPage++);
	}

	protected void onItemLongClick(final int position) {
	}

	public void setUserId(String userId) {
		this.userId = userId;
		listAdapter.setUserId(userId);
	}

	public void setTag(String tag) {
		this.tag = tag;
		if (listAdapter != null) {
			listAdapter.setTag(tag);
		}
	}

	void loadItemList(int index) {
		CreativeNewsApi.getInstance().query(userId, circleId, tag, index,
				new OnTaskCompleted() {
					public void onTaskCompleted(String result) {
						// An empty result resets the loading UI without changing hasMore, so the
						// next bottom reach can try again.
						if (!StringUtils.isEmpty(result)) {
							getResult(result);
						} else {
							swipeLayout.setRefreshing(false);
							dataLoading = false;
							mProgressBar.setVisibility(View.GONE);
							mListView.onBottomComplete();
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
		List<CreativeNewsItem> list = CreativeNewsJson.readItems(result);
		dataLoading = false;
		// A null or empty page means no more data: paging stops and the list hides its load-more
		// state.
		if (list == null || list.size() == 0) {
			hasMore = false;
			swipeLayout.setRefreshing(false);
			mListView.setHasMore(hasMore);
			mListView.onBottomComplete();
			return;
		}

		hasMore = true;
		mListView.setHasMore(hasMore);
		listAdapter.appendList(list);
		mListView.onBottomComplete();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public String getChannelName() {

		return channelName;
	}

	public void setType(int t) {

		type = t;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;

	}

	/**
	 * Unlike onRefresh, this reloads at once, with no 500 ms delay.
	 */
	protected void refresh() {
		runRefresh();
	}

	/**
	 * Sent as the worksId parameter of every query.
	 */
	public void setCircleId(String id) {
		this.circleId = id;
	}

	@Override
	protected int getLayoutId() {
		return resId;
	}
}
