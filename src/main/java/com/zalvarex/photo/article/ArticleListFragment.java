/*
 * Shows a paged, pull-to-refresh list of articles fetched with ArticleApi.noteQuery, filtered by
 * the userId, circleId and tag set before the view is built. Pages are requested with currentPage
 * as the index and post-incremented, so the first load asks for page 0 and the next bottom scroll
 * for page 1. getResult parses each response with ArticleListJson and appends it to the adapter,
 * or ends paging when a page is empty. The flags dataLoading, hasMore and isRefresh are shared by
 * the bottom listener, the refresh path and the response callback to keep loads from overlapping.
 */
package com.zalvarex.photo.article;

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
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.widget.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class ArticleListFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener {

	protected SwipeRefreshLayout swipeLayout;
	protected ProgressBar mProgressBar;
	/**
	 * Created with the fragment, so setters such as setTag and setUserId can pass values on before
	 * onCreateView runs.
	 */
	protected ArticleListAdapter listAdapter = new ArticleListAdapter();
	private boolean isRefresh = false;
	private String channelName = "全部";
	protected SwipeListView mListView;

	int resId = R.layout.activity_circle;
	private boolean selectable = false;

	public ArrayList<ArticleListItem> getCheckItemList() {
		return listAdapter.getCheckItemList();
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	ArticleListActionListener articleListActionListener = null;

	public void setArticleListActionListener(
			ArticleListActionListener articleListActionListener) {
		this.articleListActionListener = articleListActionListener;
	}

	public interface ArticleListActionListener {
		public void onCheckChanged();
	}

	boolean firstLoad = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	Dialog deleteDlg = null;

	public void setListItemActionListener(ArticleListItemView.NewItemListener listItemActionListener) {
		this.listItemActionListener = listItemActionListener;
	}

	ArticleListItemView.NewItemListener listItemActionListener = null;
	/**
	 * Index of the next page to request; 0 means nothing has been loaded yet.
	 */
	int currentPage = 0;

	public ArticleListFragment() {
		super();
		// Instance field initializers run before this body, so this passes the empty initial
		// userId; setUserId replaces it later.
		listAdapter.setUserId(userId);
	}

	protected RelativeLayout inputBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(resId, container, false);
		swipeLayout = (SwipeRefreshLayout) v
				.findViewById(R.id.swipe_container);
		mListView = (SwipeListView) v.findViewById(R.id.listview);
		mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		inputBar = (RelativeLayout) v.findViewById(R.id.inputBar);

		swipeLayout.setOnRefreshListener(this);

		initDocDeleteDlg();

		// The listener is copied to the adapter only here, so one set after onCreateView does not
		// reach it.
		listAdapter.setListItemActionListener(listItemActionListener);

		mListView.setAdapter(listAdapter);

		// When the view is rebuilt after a load has already happened (currentPage above 0), the
		// adapter's rows are reused instead of reloaded, and only the loading indicators are
		// hidden.
		if (currentPage == 0) {
			loadData(currentPage++);
		} else {
			mProgressBar.setVisibility(View.GONE);
			mListView.onBottomComplete();
		}

		mListView.setOnBottomListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Skips the request while one is in flight, or once an empty page has set hasMore
				// to false.
				if (hasMore && !dataLoading)
					loadData(currentPage++);
			}
		});

		mListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				hideAllInputControls();
				// Returning false lets the list still handle the touch, so scrolling works while
				// the input controls are hidden.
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
		if (inputBar != null) {
			inputBar.setVisibility(View.GONE);
		}
	}

	private void initDocDeleteDlg() {

		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.share_delete_layout, null);

		deleteDlg = DialogUtil.getMenuDialog(getActivity(), v);
		View cv = v.findViewById(R.id.cancel_click);
		cv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				deleteDlg.dismiss();
			}
		});

		View confirmV = v.findViewById(R.id.confirm_click);
		confirmV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onDeleteDoc(v);
			}
		});
	}

	/**
	 * Acts on the item remembered by docDeleteClicked, then closes the dialog.
	 */
	protected void onDeleteDoc(View v) {

		doDeleteDoc(currentDeletedDoc);

		deleteDlg.dismiss();
	}

	private void doDeleteDoc(final ArticleListItem doc) {
		if (doc != null) {
			doc.getId();
		}
	}

	ArticleListItem currentDeletedDoc = null;
	ArticleListItem currentPost = null;
	boolean dataLoading = false;

	/**
	 * Works only once onCreateView has built the dialog; before that the click is ignored.
	 */
	protected void docDeleteClicked(ArticleListItem doc) {
		if (deleteDlg != null) {
			currentDeletedDoc = doc;
			deleteDlg.show();
		}
	}

	boolean hasMore = true;
	String circleId = "";
	String userId = "";
	String tag = "";

	private void loadData(int index) {
		// Set before the request so a bottom scroll during the load cannot start a second one. It
		// is cleared in the response path or in the offline branch.
		dataLoading = true;
		if (MainApp.getInstance().isNetworkAvailable()) {

			loadItemList(index);

		} else {
			// Without a network, no callback will come, so the indicators are stopped and the flag
			// is cleared right away.
			mListView.onBottomComplete();
			mProgressBar.setVisibility(View.GONE);
			swipeLayout.setRefreshing(false);
			dataLoading = false;
		}
	}

	@Override
	public void onRefresh() {
		// Posts runRefresh one second later through a Handler on the calling thread's looper;
		// refresh() runs it without the delay.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				runRefresh();

			}
		}, 1000);

	}

	protected void runRefresh() {

		hasMore = true;
		// isRefresh makes getResult clear the adapter once more before adding the first response,
		// which drops rows appended by a response that arrived after the clear below.
		isRefresh = true;
		// Resetting to 0 and then post-incrementing requests page 0 and leaves currentPage at 1.
		currentPage = 0;
		listAdapter.clear();
		loadData(currentPage++);
	}

	protected void onItemLongClick(int position) {

	}

	int type = 0;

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
		ArticleApi.getInstance().noteQuery(userId, circleId, tag, index,
				new OnTaskCompleted() {

					@Override
					public void onTaskCompleted(String result) {

						// A null or empty result stops the indicators and clears dataLoading but
						// leaves hasMore unchanged, so a later bottom scroll can try again.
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
	}

	public void getResult(String result) {

		// The selectable flag reaches the adapter only here, when a response arrives.
		listAdapter.setSelectable(selectable);

		if (isRefresh) {
			isRefresh = false;
			listAdapter.clear();
		}
		mProgressBar.setVisibility(View.GONE);
		swipeLayout.setRefreshing(false);

		List<ArticleListItem> list = ArticleListJson.readItems(result);

		dataLoading = false;

		// An empty page ends paging: with hasMore false, the bottom listener stops requesting.
		if (list == null || list.size() == 0) {
			hasMore = false;
			swipeLayout.setRefreshing(false);
			mListView.setHasMore(hasMore);
			mListView.onBottomComplete();
		} else {
			hasMore = true;
			mListView.setHasMore(hasMore);
			// appendList drops items whose id is already shown, so a repeated page adds nothing.
			listAdapter.appendList(list);
			mListView.onBottomComplete();
		}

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
		this.type = t;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	protected void refresh() {
		runRefresh();
	}

	/**
	 * Takes effect on the next request, such as after a refresh.
	 */
	public void setCircleId(String id) {
		this.circleId = id;
	}

	@Override
	protected int getLayoutId() {
		return resId;
	}
}
