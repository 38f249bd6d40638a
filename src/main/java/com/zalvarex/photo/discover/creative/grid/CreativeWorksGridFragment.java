/*
 * Shows a one-column grid of items fetched page by page from CreativeApi, filtered by user id,
 * type name and tag query. The first page loads when the view is created, and later pages load
 * when the grid reports reaching its bottom. Each request passes currentPage++, so the field
 * always holds the next page to ask for. The flags dataLoading and hasMore gate bottom loads. A
 * swipe or a tab change resets the page, clears the adapter and reloads, and isRefresh makes
 * getResult clear the list again before appending.
 */
package com.zalvarex.photo.discover.creative.grid;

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

import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.GridTabFragment;
import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.creative.CreativeApi;
import com.zalvarex.photo.discover.creative.CreativeChannel;
import com.zalvarex.photo.discover.site.SiteListItem;
import com.zalvarex.photo.discover.site.SiteListParser;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.widget.swipegridview.SwipeGridView;

import java.util.ArrayList;

public class CreativeWorksGridFragment extends GridTabFragment implements
		SwipeRefreshLayout.OnRefreshListener {
	protected CreativeWorksGridAdapter listAdapter = new CreativeWorksGridAdapter();
	protected SwipeGridView mListView;
	protected SwipeRefreshLayout swipeLayout;
	protected ProgressBar mProgressBar;
	protected RelativeLayout inputBar;

	private boolean isRefresh = false;
	/**
	 * Handed to the base class through getLayoutId.
	 */
	int resId = R.layout.grid_tab_list;
	
	Dialog deleteDlg = null;
	/**
	 * Next page index to request; after the first load of page 0 it holds 1.
	 */
	int currentPage = 0;
	SiteListItem currentDeletedDoc = null;

	/**
	 * Set in loadData and cleared on every completion path, so the bottom listener cannot start
	 * overlapping requests.
	 */
	boolean dataLoading = false;
	/**
	 * Turned false by an empty or unparsable page, which stops further bottom loads until a
	 * refresh sets it back to true.
	 */
	boolean hasMore = true;
	int type = 0;

	private String userId;
	private String userName;
	private String typeName;
	private String tagQuery = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		// The user id reaches the adapter only here, so setUserId must be called before the view
		// is created.
		listAdapter.setUserId(userId);
		
		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		
		mListView = (SwipeGridView) v.findViewById(R.id.listview);

		mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		inputBar = (RelativeLayout) v.findViewById(R.id.inputBar);

		mListView.setNumColumns(1);
		mListView.setHorizontalSpacing(0);
		mListView.setVerticalSpacing(0);

		swipeLayout.setOnRefreshListener(this);

		initDocDeleteDlg();
		
		mListView.setAdapter(listAdapter);
		// When the view is rebuilt after pages were already loaded, the adapter keeps its items
		// and only the loading indicators are reset.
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

		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				hideAllInputControls();
				// Returning false leaves scrolling and clicks to the grid after input controls are
				// hidden.
				return false;
			}
		});

		initLoadingDlg();

		return v;
	}

	private void initLoadingDlg() {

	}

	protected void hideAllInputControls() {
		if (deleteDlg != null)
			deleteDlg.dismiss();
		if (inputBar != null)
			inputBar.setVisibility(View.GONE);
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

	protected void onDeleteDoc(View v) {
		doDeleteDoc(currentDeletedDoc);
		deleteDlg.dismiss();
	}

	private void doDeleteDoc(SiteListItem doc) {
		if (doc != null) {
			doc.getId();
		}
	}

	protected void docDeleteClicked(SiteListItem doc) {
		if (deleteDlg != null) {
			// Remembered so the dialog's confirm button knows which item it acts on.
			currentDeletedDoc = doc;
			deleteDlg.show();
		}
	}

	private void loadData(int index) {
		dataLoading = true;
		// Without a network, every loading indicator is reset so the user can retry by pulling or
		// scrolling again.
		if (MainApp.getInstance().isNetworkAvailable()) {
			loadItemList(index);
		} else {
			mListView.onBottomComplete();
			mProgressBar.setVisibility(View.GONE);
			dataLoading = false;
			swipeLayout.setRefreshing(false);
		}
	}

	@Override
	public void onRefresh() {
		// The Handler uses the calling thread's looper, so runRefresh executes there one second
		// (1000 ms) after the pull.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				runRefresh();
			}
		}, 1000);
	}

	protected void runRefresh() {
		hasMore = true;
		isRefresh = true;
		// Resetting to 0 and then calling loadData(currentPage++) requests page 0 and leaves
		// currentPage at 1.
		currentPage = 0;
		listAdapter.clear();
		loadData(currentPage++);
	}

	protected void onItemLongClick(int position) {
	}

	
	void loadItemList(int index) {
		CreativeApi.getInstance().query(userId, typeName,tagQuery, index,
				new OnTaskCompleted() {
					@Override
					public void onTaskCompleted(String result) {
						// An empty response ends the load but leaves hasMore unchanged, so
						// scrolling to the bottom can request again.
						if (!StringUtils.isEmpty(result)) {
							getResult(result);
						} else {
							swipeLayout.setRefreshing(false);
							mProgressBar.setVisibility(View.GONE);
							dataLoading = false;
							mListView.onBottomComplete();
						}
					}
				});
	}

	public void getResult(String result) {
		// Clearing happens only for the first result after a refresh; later pages append.
		if (isRefresh) {
			isRefresh = false;
			listAdapter.clear();

		}
		mProgressBar.setVisibility(View.GONE);
		swipeLayout.setRefreshing(false);
		ArrayList<SiteListItem> list = SiteListParser.parse(result);
		dataLoading = false;
		// A null or empty parse result marks the end of the data for the grid.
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

	public void setType(int t) {
		type = t;
	}

	protected void refresh() {
		runRefresh();
	}

	@Override
	protected int getLayoutId() {
		return resId;
	}

	public void setTagQuery(String tag) {
		this.tagQuery = tag;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	@Override
	public ArrayList<ChannelItem> getChannelList1(String type) {
		ArrayList<ChannelItem> items = new ArrayList<ChannelItem>();
		// The second-tab channels depend on the chosen type: one list for the first name, the
		// shared comic list for the second, and an empty list for any other type, including the
		// empty string.
		if(StringUtils.isEquals(type, "小说")){
			items = getNovelChannelList();
		}else if(StringUtils.isEquals(type, "漫画")){
			items = CreativeChannel.comicItems;
		}
		
		
		return items;
	}
	
	public ArrayList<ChannelItem> getNovelChannelList() {
		// A new list is built on each call.
		ArrayList<ChannelItem> channelItems = new ArrayList<ChannelItem>();
		channelItems.add(new ChannelItem("", "5", "全部", 5, 0));
		channelItems.add(new ChannelItem("", "5", "武侠", 5, 0));
		channelItems.add(new ChannelItem("", "5", "古典", 5, 0));
		channelItems.add(new ChannelItem("", "10", "科幻", 10, 1));
		channelItems.add(new ChannelItem("", "10", "玄幻", 10, 1));
		channelItems.add(new ChannelItem("", "10", "推理", 10, 1));
		channelItems.add(new ChannelItem("", "10", "青春", 10, 1));
		return channelItems;
	}

	@Override
	public ArrayList<ChannelItem> getChannelList() {
		ArrayList<ChannelItem> channelItems = new ArrayList<ChannelItem>();
		channelItems.add(new ChannelItem("", "5", "全部", 5, 0));
		channelItems.add(new ChannelItem("", "5", "小说", 5, 0));
		channelItems.add(new ChannelItem("", "5", "漫画", 5, 0));
		channelItems.add(new ChannelItem("", "10", "史书", 10, 1));
		channelItems.add(new ChannelItem("", "10", "古典", 10, 1));
		return channelItems;
	}


	@Override
	protected void onMenuTab0Selected(int postion) {
		
		// postion indexes getChannelList(); picking the first entry stores an empty type name,
		// which removes the type filter.
		String typeName = getChannelList().get(postion).getName();
		if("全部".equals(typeName))
			setTypeName("");
		else
			setTypeName(typeName);
		// The tag is cleared because tag lists differ per type.
		setTagQuery("");
		initTabCol1();
		runRefresh();
	}

	@Override
	protected void onMenuTab1Selected(int postion) {
		// Negative positions are ignored.
		if(postion>=0){
			// The tag is looked up in the list for the current typeName, so the index must come
			// from that same list.
			String tag = this.getChannelList1(typeName).get(postion).getName();
			if("全部".equals(tag))
				setTagQuery("");
			else
				setTagQuery(tag);
			
			runRefresh();
		}
			
	}

}
