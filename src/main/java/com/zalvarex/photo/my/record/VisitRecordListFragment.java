/*
 * Shows a paged, pull-to-refresh list of visit records for one user id, channel and share type,
 * and deletes a record after a confirm dialog. onCreateView wires the views, adapter and listeners
 * and requests page 0. Each tap at the list bottom requests the next page while more are expected
 * and no load is running, and a pull refresh resets paging after a one-second delay. Requests go
 * through loadData, which checks the network, then VisitRecordApi.getVisitList, whose callback
 * passes a non-empty reply to getResult to parse and append. The setters must be called before
 * onCreateView, because the first request runs there.
 */
package com.zalvarex.photo.my.record;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.widget.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class VisitRecordListFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener {
	protected SwipeListView mListView;
	protected RelativeLayout inputBar;

	protected VisitRecordListAdapter listAdapter = new VisitRecordListAdapter();
	protected List<VisitRecordItem> listsModles = new ArrayList<VisitRecordItem>();
	protected SwipeRefreshLayout swipeLayout;
	/**
	 * This is the next page to request. Callers post-increment it, so the first load asks for page
	 * 0 and leaves 1 here.
	 */
	int currentPage = 0;
	/**
	 * Set by a refresh so that getResult clears the old rows before appending the new page.
	 */
	private boolean isRefresh = false;
	/**
	 * This is the default channel name sent with every list request until setChannelName replaces
	 * it.
	 */
	private String channelName = "全部";

	View commentDialogView = null;
	View commentDeleteBtn = null;
	Dialog commentDlg = null;
	Dialog deleteDlg = null;
	TextView emptyView = null;
	/**
	 * The same layout serves getLayoutId and the inflate in onCreateView.
	 */
	int resId = R.layout.fragment_visit;
	View loadingView = null;
	/**
	 * Holds the record between the row's delete tap and the confirm tap in the dialog.
	 */
	VisitRecordItem currentDeletedDoc = null;
	/**
	 * dataLoading keeps bottom taps from starting a second request while one is running; hasMore
	 * turns false after an empty or unparsed page.
	 */
	boolean dataLoading = false;
	boolean hasMore = true;
	private String userId = "";
	int type = 0;
	private int shareType = 0;

	@Override
	protected int getLayoutId() {
		return resId;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(resId, container, false);
		swipeLayout = (SwipeRefreshLayout) v
				.findViewById(R.id.swipe_container);
		mListView = (SwipeListView) v.findViewById(R.id.listview);
        inputBar = (RelativeLayout) v.findViewById(R.id.inputBar);
		emptyView = (TextView) v.findViewById(R.id.empty_tv);
		loadingView = v.findViewById(R.id.loading_tips_area);
		emptyView.setVisibility(View.GONE);
		// The empty view starts hidden and is shown only while the adapter has no rows, as on the
		// first creation.
		if (listAdapter != null && listAdapter.getCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		}
        // A fresh list is started each time the view is created; the adapter's own rows are not
        // reset here.
        listsModles = new ArrayList<VisitRecordItem>();

        swipeLayout.setOnRefreshListener(this);

		commentDialogView = LayoutInflater.from(getActivity()).inflate(
				R.layout.comment_menu_layout, null);
		commentDeleteBtn = commentDialogView.findViewById(R.id.btn_delete);
		commentDlg = DialogUtil.getMenuDialog(getActivity(), commentDialogView);
		initDocDeleteDlg();

		commentDeleteBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        mListView.setAdapter(listAdapter);
		listAdapter.setActionListener(new VisitRecordItemActionListener() {

			@Override
			public void onShareLoveClick(VisitRecordItem doc) {
                onShareLove(doc);
			}

			@Override
			public void onDeleteDoc(VisitRecordItem doc) {
                docDeleteClicked(doc);
			}

			@Override
			public void onCommentClick(VisitRecordItem doc) {
			}
		});

		// currentPage is 0 only before any load. When the view is recreated after pages were
		// loaded, the adapter still holds its rows, so the code only hides the loading area and
		// ends the bottom state.
		if (currentPage == 0) {
            loadData(currentPage++, channelName, type, true);
		} else {
			loadingView.setVisibility(View.GONE);
			mListView.onBottomComplete();
		}

		mListView.setOnBottomListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                if (hasMore && !dataLoading) {
                    loadData(currentPage++, channelName, type, false);
				}
			}
		});

		// Returning false lets the list still handle the touch for scrolling and clicks after the
		// dialogs, input bar and keyboard are hidden.
		mListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				hideAllInputControls();
				return false;
			}
		});

		return v;

    }

	protected void hideAllInputControls() {
		if (deleteDlg != null) {
			deleteDlg.dismiss();
		}
		if (commentDlg != null) {
			commentDlg.dismiss();
		}
		if (inputBar != null) {
			inputBar.setVisibility(View.GONE);
		}
		InputMethodManager im = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(inputBar.getWindowToken(), 0);
	}

	/**
	 * The delete dialog is built once per view creation: cancel only dismisses it, and confirm
	 * deletes whatever currentDeletedDoc holds.
	 */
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
	 * The request is sent and the dialog closes at once; the row leaves the list only when the
	 * request calls back.
	 */
	protected void onDeleteDoc(View v) {
		doDeleteDoc(currentDeletedDoc);
		deleteDlg.dismiss();
	}

	private void doDeleteDoc(final VisitRecordItem doc) {
		// If confirm is tapped before any delete tap, doc is null and nothing is sent.
		if (doc != null) {
			String id = doc.getId();
			VisitRecordApi.deleteItem(id, new OnTaskCompleted() {

				@Override
				public void onTaskCompleted(String result) {
					listAdapter.onDeleteCompleted(result, doc);
				}
			});
		}

	}

	/**
	 * The record is stored only when the dialog exists, so the confirm step always has a target.
	 */
	protected void docDeleteClicked(VisitRecordItem doc) {
		if (deleteDlg != null) {
			currentDeletedDoc = doc;
			deleteDlg.show();
		}
	}

	protected void onShareLove(VisitRecordItem doc) {

	}

	private void loadData(int index, String channelName, int type,
			boolean showLoadingDlg) {
        // The flag is set before the network check. The offline branch clears it and stops the
        // spinner and the bottom state so that another load can start.
        dataLoading = true;
        if (MainApp.getInstance().isNetworkAvailable()) {
            loadItemList(index, channelName, type, showLoadingDlg);
		} else {
			mListView.onBottomComplete();
			loadingView.setVisibility(View.GONE);
			dataLoading = false;
			swipeLayout.setRefreshing(false);
		}
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		// The Handler posts to the current thread's looper, so the reload runs one second later on
		// the thread that started the refresh.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
                runRefresh();
			}
		}, 1000);
	}

	/**
	 * Resets paging to page 0 and clears both the adapter and listsModles, which mirror each
	 * other. isRefresh makes getResult clear them again, so rows appended before the reply arrives
	 * are dropped.
	 */
	protected void runRefresh() {
		// 清空原来数据
		hasMore = true;
		isRefresh = true;
		currentPage = 0;
		listAdapter.clear();
        listsModles.clear();
        loadData(currentPage++, channelName, type, true);
	}

	protected void onItemClick(int position) {
		// Positions are offset by one: position 3 opens record 2, and position 0 is moved to 1, so
		// it opens record 0 as well.
		position = position == 0 ? 1 : position;
		int pos = position - 1;
		if (pos < 0 || pos >= listsModles.size()) {
			return;
		}
		VisitRecordItem newModle = listsModles.get(pos);
		enterDetailActivity(newModle);
	}
	protected void onItemLongClick(int position) {

	}
	public void enterDetailActivity(VisitRecordItem post){

	}

	void loadItemList(int index, String channelName, int type,
			boolean showLoadingDlg)

	{
        // A request is made only while more pages are expected; the callers in this class check
        // hasMore or reset it first.
        if (hasMore) {
            getFriendCircleList(index, channelName, type);
		}
	}

	private void getFriendCircleList(final int index, String channelName,
			final int type) {
            VisitRecordApi.getVisitList(index, channelName, userId, type,shareType,
                    new OnTaskCompleted() {
						@Override
						public void onTaskCompleted(String result) {
                            loadingView.setVisibility(View.GONE);
                            // An empty reply counts as a failure. currentPage goes back to the
                            // failed index, so the next bottom tap asks for it again: a load of
                            // page 2 leaves 3, and the reset makes it 2.
                            if (!StringUtils.isEmpty(result)) {
                                getResult(result);
                            } else {
                                dataLoading = false;
                                currentPage = index;
                                swipeLayout.setRefreshing(false);
                                mListView.onBottomComplete();
                            }
						}
					});
	}

	public void getResult(String result) {
		// The page is skipped once the fragment has no activity, because getString and the views
		// need one.
		if (VisitRecordListFragment.this.getActivity() != null) {
			if (isRefresh) {
				isRefresh = false;
				listAdapter.clear();
                listsModles.clear();
			}
			loadingView.setVisibility(View.GONE);
            swipeLayout.setRefreshing(false);
            List<VisitRecordItem> list = VisitRecordListJson.instance()
					.readItems(result);
            dataLoading = false;
			// Rows go to both the adapter and listsModles, so onItemClick's indexes match the
			// adapter's.
			if (list != null && list.size() != 0) {
                hasMore = true;
                mListView.setHasMore(hasMore);
				emptyView.setVisibility(View.GONE);
				listAdapter.appendList(list);
				listAdapter.setViewUserId(userId);
                listsModles.addAll(list);
				mListView.onBottomComplete();
			} else {// 数据出错，或者历史数据用完之后，不显示加载条
				// A null list shows the error text and an empty one the no-results text.
				if (list == null) {
					emptyView.setText(getString(R.string.error_request_pull_refresh));
				} else {
					emptyView.setText(getString(R.string.main_empty_result));
				}
				// The empty view appears only if nothing is loaded yet; an empty later page leaves
				// the rows shown and just stops paging.
				if (listAdapter != null && listAdapter.getCount() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				}
                hasMore = false;
                swipeLayout.setRefreshing(false);
                mListView.setHasMore(hasMore);
				mListView.onBottomComplete();
			}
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
		type = t;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	/**
	 * Unlike a pull refresh, this clears and reloads at once, with no delay.
	 */
	protected void refresh() {
		runRefresh();
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
