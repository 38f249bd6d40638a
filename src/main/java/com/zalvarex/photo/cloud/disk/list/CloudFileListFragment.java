/*
 * Shows a paged list of cloud files queried from CloudApi by typeName and lets the user pick one.
 * onCreateView wires the list, swipe refresh and bottom-load trigger, then requests page 0. Each
 * request goes through loadData, which sets dataLoading and, when online, calls loadItemList; its
 * callback passes the reply text to getResult, which parses and appends it. currentPage is
 * post-incremented per request, and hasMore with dataLoading gate further bottom loads. Picking an
 * item hands its name, url, thumb and the city back to the host activity as a result and finishes
 * it.
 */
package com.zalvarex.photo.cloud.disk.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.zalvarex.photo.chatting.ChattingActivity;
import com.zalvarex.photo.cloud.disk.CloudApi;
import com.zalvarex.photo.discover.news.NewsItem;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.widget.swipelistview.SwipeListView;

import java.util.List;

public class CloudFileListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	protected SwipeRefreshLayout swipeLayout;
	protected SwipeListView mListView;
	protected ProgressBar mProgressBar;
	/**
	 * Created together with the fragment, so setters can forward values to it before onCreateView
	 * runs.
	 */
	protected CloudFileListAdapter listAdapter = new CloudFileListAdapter();
	protected RelativeLayout inputBar;
	private boolean isRefresh = false;

	private String channelName = "全部";

	int resId = R.layout.activity_circle;

	boolean firstLoad = true;
	Dialog deleteDlg = null;


	/**
	 * Index of the next page to request; 0 means nothing has been requested yet.
	 */
	int currentPage = 0;
	private String city;
	private String typeName;

	int clickType = 0;

	NewsItem currentDeletedDoc = null;
	NewsItem currentPost = null;

	/**
	 * dataLoading stays true from the start of a request until its reply or failure is handled.
	 * hasMore turns false when a page comes back empty.
	 */
	boolean dataLoading = false;
	boolean hasMore = true;
	
	String circleId = "";

	public CloudFileListFragment() {
		// Field initializers run before this body, so userId is still its empty initial value
		// here; setUserId forwards later values.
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

		// On first creation page 0 is requested and currentPage becomes 1. When the view is
		// recreated after pages were loaded, the adapter keeps its rows and only the loading
		// indicators are cleared.
		if (currentPage == 0) {
			loadData(currentPage++);
		} else {
			mProgressBar.setVisibility(View.GONE);
			mListView.onBottomComplete();
		}
		mListView.setOnBottomListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: after page 0 has loaded, currentPage is 1, so reaching the bottom
				// requests page 1 and moves currentPage to 2. Nothing is sent while a request is
				// in flight or after an empty page.
				if (hasMore&&!dataLoading) {
					loadData(currentPage++);
				}
			}
		});

		mListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Returning false lets the list still handle the touch for scrolling and clicks.
				hideAllInputControls();
				return false;
			}
		});
		
		listAdapter.setCity(city);
		listAdapter.setOnItemListener(new CloudFileListItemView.OnItemListener() {

			@Override
			public void onItemClicked(CloudFileItem item) {
				doOnFileItemClicked(item);
			}
			
		});
		
		initLoadingDlg();

		return v;
	}
	
	private void doOnFileItemClicked(CloudFileItem item){
		Activity act = getActivity();
		// The intent is only passed to setResult, and finish delivers it to whichever activity
		// started the host.
		if(act != null && item != null){
			String url = item.getUrl();
			String name = item.getName();
			String img = item.getThumb();
			Intent intent = new Intent(act, ChattingActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("url", url);
			intent.putExtra("img", img);
			intent.putExtra("city", city);
			act.setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	}
	
	private void initLoadingDlg(){}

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
			public void onClick(View view) {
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

	public void setTypeClick(int type) {
		clickType = type;
		listAdapter.setClickType(type);
	}

	protected void onDeleteDoc(View v) {
		doDeleteDoc(currentDeletedDoc);
		deleteDlg.dismiss();
	}

	private void doDeleteDoc(NewsItem doc) {
		if (doc != null) {
			doc.getId();
		}
	}

	/**
	 * Keeps the item so that the dialog's confirm button can act on it.
	 */
	protected void docDeleteClicked(NewsItem doc) {
		if (deleteDlg != null) {
			currentDeletedDoc = doc;
			deleteDlg.show();
		}
	}

	private void loadData(int index) {
		dataLoading = true;
		if (MainApp.getInstance().isNetworkAvailable()) {
			loadItemList(index);
		} else{
			// Offline, currentPage is set back to the index that the caller's post-increment moved
			// past, so the same page is requested next time. For example, loadData(0) leaves
			// currentPage at 0, not 1. All loading indicators are reset.
			currentPage = index;
			mListView.onBottomComplete();
			mProgressBar.setVisibility(View.GONE);
			swipeLayout.setRefreshing(false);
			dataLoading = false;
		}

	}

	@Override
	public void onRefresh() {
		// The refresh starts 500 ms after the swipe, on a Handler bound to the calling thread's
		// looper.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				runRefresh();
			}
		}, 500);
	}

	protected void runRefresh() {
		hasMore = true;
		isRefresh = true;
		currentPage = 0;
		// Clears the adapter at once. isRefresh also makes getResult clear again before appending,
		// so rows that an earlier request added in between are dropped.
		listAdapter.clear();
		loadData(currentPage++);
	}

	protected void onItemLongClick(int position) {

	}

	public void setUserId(String userId) {
		this.userId = userId;
		listAdapter.setUserId(userId);
	}

	private String userId = "";
	private String tag = "";

	public void setTag(String tag) {
		this.tag = tag;
		if (listAdapter != null) {
			listAdapter.setTag(tag);
		}
	}

	/**
	 * The second query argument is always an empty string. An empty reply only resets the
	 * indicators: currentPage stays advanced, so the next bottom load asks for the following page.
	 */
	void loadItemList(int index) {
		CloudApi.getInstance().query(typeName, "", index, new OnTaskCompleted() {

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
	}

	public void getResult(String result) {
		// A pending refresh clears the adapter once, just before the first page after it is
		// appended.
		if (isRefresh) {
			isRefresh = false;
			listAdapter.clear();
		}
		listAdapter.setCity(city);
		mProgressBar.setVisibility(View.GONE);

		swipeLayout.setRefreshing(false);

		List<CloudFileItem> list = CloudFileListJson.readItems(result);

		dataLoading = false;
		// A null or empty parse result ends paging: with hasMore false, bottom loads stop until
		// the next refresh resets it.
		if (list == null || list.size() == 0) {
			hasMore = false;

			swipeLayout.setRefreshing(false);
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

	private int type = 0;

	public void setType(int t) {
		type = t;

	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	protected void refresh() {
		runRefresh();
	}

	public void setCircleId(String id) {
		this.circleId = id;
		if(listAdapter != null){
			listAdapter.setCircleId(id);
		}
	}

	@Override
	protected int getLayoutId() {
		return resId;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setCity(String city) {
		this.city = city;
		if(listAdapter != null){
			listAdapter.setCity(this.city);
		}
		
	}

}
