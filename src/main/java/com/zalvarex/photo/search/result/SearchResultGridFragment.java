/*
 * Displays paged search results in a grid with pull-to-refresh, and can open the typed query on
 * external web search pages. A load runs loadData, then loadItemList, then SearchApi.searchQuery,
 * whose callback getResult parses the reply and appends it to listAdapter. The fields currentPage,
 * hasMore, dataLoading and isRefresh hold the paging state. runRefresh and setSearchQuery reset it
 * to page 0 before loading, while the grid's bottom listener asks for the next page. The t0
 * filter, chosen from the main channel tabs, also sets the grid's column count.
 */
package com.zalvarex.photo.search.result;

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
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.GridTabFragment;
import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.search.SearchChannels;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.widget.swipegridview.SwipeGridView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultGridFragment extends GridTabFragment implements SwipeRefreshLayout.OnRefreshListener{

	protected SwipeRefreshLayout swipeLayout;
	protected SearchResultGridAdapter listAdapter = new SearchResultGridAdapter();

	protected SwipeGridView mListView;
	protected ProgressBar mProgressBar;

	private boolean isRefresh = false;

	protected RelativeLayout inputBar;

	private String channelName = "全部";
	private AutoCompleteTextView searchBox;

	int resId = R.layout.grid_tab_list_search;

	private String t0 = "";
	private String searchQuery = "";
	private String tag1;
	private String t1 = "";

	boolean firstLoad = true;
	Dialog deleteDlg = null;

	TextView  emptyView = null;
	/**
	 * Holds the next page to request; each load passes currentPage++, so the first request uses
	 * page 0 and leaves 1 here.
	 */
	int currentPage = 0;

	SearchResultItem currentDeletedDoc = null;

	/**
	 * True while a request is outstanding, so the bottom listener does not send a second request
	 * for the same page.
	 */
	boolean dataLoading = false;
	/**
	 * Cleared only when a reply holds no items, which stops further bottom loads until a refresh
	 * or a new query sets it again.
	 */
	boolean hasMore = true;

	String circleId = "";
	String userId = "";
	String tag = "";

	int type = 0;
	/**
	 * Last query accepted by setSearchQuery, used to ignore repeated calls with the same text.
	 */
	String lastQ = "";


	public String getT0() {
		return t0;
	}

	/**
	 * The column count changes only once the grid exists; onCreateView applies the same rule when
	 * t0 was set before the view was built. A t0 of "图片" gives 2 columns and any other value gives
	 * 1.
	 */
	public void setT0(String t0) {

		this.t0 = t0;
		if (mListView != null) {

			if (StringUtils.isEquals(t0, "图片")) {
				mListView.setNumColumns(2);
			} else {
				mListView.setNumColumns(1);
			}
		}

		if(listAdapter != null) {
            listAdapter.setT0(this.t0);
        }
	}

	public String getT1() {
		return t1;
	}

	public void setT1(String t1) {
		this.t1 = t1;
	}

	/**
	 * Field initialisers run before this body, so the adapter receives the empty default userId
	 * until setUserId is called.
	 */
	public SearchResultGridFragment() {
		listAdapter.setUserId(userId);
	}

	/**
	 * Runs on every touch of the grid; the listener returns false, so the grid still receives the
	 * touch and can scroll.
	 */
	protected void hideAllInputControls() {

		if(deleteDlg != null) {
			deleteDlg.dismiss();
		}
		if (inputBar != null) {
			inputBar.setVisibility(View.GONE);
		}
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View v = super.onCreateView(inflater, container, savedInstanceState);

		swipeLayout = (SwipeRefreshLayout)v.findViewById(R.id.swipe_container);

		mListView = (SwipeGridView)v.findViewById(R.id.listview);
		if (mListView != null) {
			if (StringUtils.isEquals(t0, "图片")) {
				mListView.setNumColumns(2);
			} else {
				mListView.setNumColumns(1);
			}

		}
		mProgressBar = (ProgressBar)v.findViewById(R.id.progressBar);

		inputBar = (RelativeLayout)v.findViewById(R.id.inputBar);

		swipeLayout.setOnRefreshListener(this);

		initDocDeleteDlg();
		mListView.setAdapter(listAdapter);

		emptyView = (TextView) v.findViewById(R.id.empty_tv);
		emptyView.setVisibility(View.GONE);

		View baiduV = v.findViewById(R.id.baidu_action);
		baiduV.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				doBaiduSearch(view);
			}
		});

		View bingV = v.findViewById(R.id.bing_action);
		bingV.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				doBingSearch(view);
			}
		});

		View sougouV = v.findViewById(R.id.sougou_action);
		sougouV.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				doSougouSearch(view);
			}
		});

		View s360V = v.findViewById(R.id.s360_action);
		s360V.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				do360Search(view);
			}
		});

		View smV = v.findViewById(R.id.sm_action);
		smV.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				doShenmaSearch(view);
			}
		});

		View guideV = v.findViewById(R.id.search_guide);
		guideV.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				doGuideSearch(view);
			}
		});

		// searchBox is supplied from outside through setSearchBox, so the first load uses its
		// current text when it is present and the empty default otherwise.
		if(searchBox != null) {
			searchQuery = searchBox.getText().toString();
		}
		// A non-zero page means the view is being rebuilt for a fragment that already loaded data,
		// which the adapter field still holds, so only the loading indicators are settled.
		if(currentPage == 0) {
			loadData(searchQuery, t0, currentPage++);
		} else {
			mProgressBar.setVisibility(View.GONE);
			mListView.onBottomComplete();
		}

		// load the next page when the grid reaches its bottom
		mListView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if(hasMore && !dataLoading) {
					loadData(searchQuery, t0, currentPage++);
				}
			}
		});

		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				hideAllInputControls();

				return false;
			}
		});


		initLoadingDlg();

		return v;
	}

	/**
	 * Builds the same URL as the baidu_action button from the search box text and opens it in
	 * BrowserMainActivity.
	 */
	private void doGuideSearch(View v) {


		if(searchBox != null) {
			String q = searchBox.getText().toString();

			String url = ServerConfig.getBaiduSearchUrl(q);
			Intent intent = new Intent(getContext(), BrowserMainActivity.class);
			intent.putExtra("url", url);
			getContext().startActivity(intent);

        }
	}

	/**
	 * Each of these search handlers does nothing until a search box is set. Otherwise it turns the
	 * box text into a URL with the matching ServerConfig builder and opens it in
	 * BrowserMainActivity under the "url" extra.
	 */
	private void doShenmaSearch(View v) {

		if(searchBox != null) {
			String q = searchBox.getText().toString();

			String url = ServerConfig.getShenmaSearchUrl(q);
			Intent intent = new Intent(getContext(), BrowserMainActivity.class);
			intent.putExtra("url", url);
			getContext().startActivity(intent);

		}
	}

	private void do360Search(View v) {

		if(searchBox != null) {
			String q = searchBox.getText().toString();

			String url = ServerConfig.get360SearchUrl(q);
			Intent intent = new Intent(getContext(), BrowserMainActivity.class);
			intent.putExtra("url", url);
			getContext().startActivity(intent);

		}
	}

	private void doSougouSearch(View v) {

		if(searchBox != null) {
			String q = searchBox.getText().toString();

			String url = ServerConfig.getSougouSearchUrl(q);
			Intent intent = new Intent(getContext(), BrowserMainActivity.class);
			intent.putExtra("url", url);
			getContext().startActivity(intent);

		}
	}

	private void doBingSearch(View v) {

		if(searchBox != null) {
			String q = searchBox.getText().toString();

			String url = ServerConfig.getBingSearchUrl(q);
			Intent intent = new Intent(getContext(), BrowserMainActivity.class);
			intent.putExtra("url", url);
			getContext().startActivity(intent);

		}
	}

	private void doBaiduSearch(View v) {

		if(searchBox != null) {
			String q = searchBox.getText().toString();

			String url = ServerConfig.getBaiduSearchUrl(q);
			Intent intent = new Intent(getContext(), BrowserMainActivity.class);
			intent.putExtra("url", url);
			getContext().startActivity(intent);

		}
	}

	private void initLoadingDlg() {

	}


	@Override
	public ArrayList<ChannelItem> getChannelList1(String tag) {
		ArrayList<ChannelItem> typeNames = new ArrayList<>();
		return typeNames;
	}

	@Override
	public ArrayList<ChannelItem> getChannelList() {

		return SearchChannels.mainChannels;
	}

	/**
	 * "全部" maps to an empty t0, meaning no filter. The box text is saved under the "SearchKey"
	 * preference, and the second tab row is rebuilt before the list reloads from page 0.
	 */
	@Override
	protected void onMenuTab0Selected(int position) {
		String typeName = getChannelList().get(position).getName();

		if ("全部".equals(typeName)) {
			setT0("");
		} else {
			setT0(typeName);
		}

        if(searchBox != null) {
			searchQuery = searchBox.getText().toString();
			PreferenceUtils.setUserPrefStr("SearchKey", searchQuery);
        }
		initTabCol1();
		runRefresh();
	}

	@Override
	protected void onMenuTab1Selected(int position) {
		// The bounds check stops positions outside the list from getChannelList1, which is empty
		// in this class, so no selection in this class triggers a refresh.
		if(position >= 0) {
			ArrayList<ChannelItem> typeNames = getChannelList1(tag);
			if(position >= 0 && position < typeNames.size())
			{
				String typeName = typeNames.get(position).getName();

				if ("全部".equals(typeName)) {
					setTag1("");
				} else {
					setTag1(typeName);
				}

				runRefresh();
			}
		}
	}


	private void initDocDeleteDlg() {

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View v = inflater.inflate(
				R.layout.share_delete_layout, null);
		// The dialog is built once per view creation and kept in deleteDlg, which
		// hideAllInputControls and docDeleteClicked rely on.
		deleteDlg = DialogUtil
				.getMenuDialog(getActivity(), v);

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
			public void onClick(View view) {
				onDeleteDoc(view);
			}
		});
	}

	/**
	 * Acts on currentDeletedDoc, the item that docDeleteClicked stored before showing the dialog.
	 */
	protected void onDeleteDoc(View v) {

		doDeleteDoc(currentDeletedDoc);

		deleteDlg.dismiss();
	}

	private void doDeleteDoc(SearchResultItem doc) {

	}

	protected void docDeleteClicked(SearchResultItem doc) {

		if(deleteDlg != null) {
			currentDeletedDoc = doc;
			deleteDlg.show();
		}
	}


	/**
	 * dataLoading is raised before the network check. When offline, the spinner, refresh indicator
	 * and bottom-loading state are all ended at once, because no reply will arrive to clear them.
	 */
	private void loadData(String searchQuery, String t0, int index) {

		dataLoading = true;
		if (MainApp.getInstance().isNetworkAvailable()) {
			loadItemList(searchQuery, t0, index);
		} else {
			mListView.onBottomComplete();
			mProgressBar.setVisibility(View.GONE);
			dataLoading = false;
			swipeLayout.setRefreshing(false);
		}
	}

	@Override
	public void onRefresh() {

		// The refresh runs 500 ms after the swipe, posted through a Handler on the calling
		// thread's looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				runRefresh();
			}
		}, 500);
	}


	/**
	 * Setting isRefresh makes getResult clear the adapter again before appending the first reply,
	 * so the grid holds only the refreshed pages.
	 */
	protected void runRefresh() {

        hasMore = true;
		isRefresh = true;
		currentPage = 0;
		listAdapter.clear();
		loadData(searchQuery, t0, currentPage++);
	}

	protected void onItemLongClick(int position) {

	}

	public void setUserId(String userId ) {
		this.userId = userId;
		listAdapter.setUserId(userId);
	}

	public void setTag(String tag) {
		this.tag = tag;
		if(listAdapter != null) {
			listAdapter.setTag(tag);
		}
	}

	void loadItemList(String searchQuery, String t0, int page) {

		SearchApi.searchQuery(searchQuery, t0, page, new OnTaskCompleted() {

			@Override
			public void onTaskCompleted(String response) {

				// An empty reply ends the loading indicators without changing hasMore, so reaching
				// the bottom again retries the same kind of load.
				if(!StringUtils.isEmpty(response)) {
					getResult(response);
				} else {
					swipeLayout.setRefreshing(false);
					dataLoading = false;
					mProgressBar.setVisibility(View.GONE);
					mListView.onBottomComplete();
				}
			}
		});
	}

	public void getResult(String jsonString)  {

		// A reply can arrive after the fragment has left its activity; without this early return,
		// the getString calls below would fail on a detached fragment.
		if(getActivity() == null) {
			return;
		}

		if(isRefresh) {
			isRefresh = false;
			listAdapter.clear();
		}
		mProgressBar.setVisibility(View.GONE);
		swipeLayout.setRefreshing(false);

		final List<SearchResultItem> list = SearchResultListJson.readItems(jsonString);
		dataLoading = false;

		// A null list is treated as a failed request and shows the pull-to-refresh error text; an
		// empty list shows the no-results text. The empty view appears only when the adapter holds
		// no items, so an empty later page leaves earlier results on screen.
		if ((list == null) || (list.size() == 0)) {

			if(list == null) {
				emptyView.setText(getString(R.string.error_request_pull_refresh));
				if((listAdapter != null) &&  (listAdapter.getCount() == 0)) {
					emptyView.setVisibility(View.VISIBLE);
				}
			} else {
				emptyView.setText(getString(R.string.main_empty_result));
				if((listAdapter != null) &&  (listAdapter.getCount() == 0)) {
					emptyView.setVisibility(View.VISIBLE);
				}
			}
			hasMore = false;

			swipeLayout.setRefreshing(false);
			mListView.setHasMore(hasMore);

			mListView.onBottomComplete();
		} else {

			// Any non-empty page sets hasMore, so after the final page one more request is sent,
			// and its empty reply ends paging.
			hasMore = true;
			mListView.setHasMore(hasMore);
			emptyView.setVisibility(View.GONE);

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
	}

	@Override
	protected int getLayoutId() {
		return resId;
	}

	public void setTag1(String tag1) {
		this.tag1 = tag1;
	}

	public void setSearchBox(AutoCompleteTextView box) {
		this.searchBox = box;
	}

    /**
     * Only a query different from lastQ restarts loading. For example, passing "cat" twice loads
     * page 0 once, and then passing "dog" clears the list and loads page 0 for "dog".
     */
    public void setSearchQuery(String q) {

        if(!StringUtils.isEquals(lastQ, q)) {
			lastQ = q;
			searchQuery = q;
			PreferenceUtils.setUserPrefStr("SearchKey", searchQuery);

			hasMore = true;
			isRefresh = true;
			currentPage = 0;
			listAdapter.clear();
			loadData(searchQuery, t0, currentPage++);

        }
    }
}
