/*
 * Shows a paged, one-column feed of news items with pull-to-refresh and loading at the bottom,
 * filtered by a channel tag and a sub-channel tag. onCreateView wires the views, derives the first
 * tag from the first channel and requests page 0. The bottom listener requests further pages,
 * while a refresh or a tab change resets paging and starts again from page 0. loadData checks the
 * network, loadItemList queries NewsApi, and getResult parses the reply and appends it to
 * listAdapter. The fields currentPage, dataLoading, hasMore and isRefresh carry the paging state
 * between these calls.
 */
package com.zalvarex.photo.discover.news.grid;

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
import android.widget.TextView;

import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.GridTabFragment;
import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.NewsApi;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.discover.news.NewsItem;
import com.zalvarex.photo.discover.news.NewsListJson;
import com.zalvarex.photo.discover.news.channel.NewsChannels;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.widget.swipegridview.SwipeGridView;

import java.util.ArrayList;
import java.util.List;

public class NewsGridFragment extends GridTabFragment implements SwipeRefreshLayout.OnRefreshListener {
	protected SwipeRefreshLayout swipeLayout;
	protected SwipeGridView mListView;
	protected RelativeLayout inputBar;

	/**
	 * Created with the fragment, so setUserId and setTag can forward values to it before any view
	 * exists.
	 */
	protected NewsGridAdapter listAdapter = new NewsGridAdapter();
	/**
	 * Set by runRefresh and cleared by the next getResult, which then empties the adapter once
	 * more before appending.
	 */
	private boolean isRefresh = false;

	protected ProgressBar mProgressBar;
	private String channelName = "全部";

	/**
	 * Layout id handed to the base class through getLayoutId.
	 */
	int resId = R.layout.grid_tab_list;

	boolean firstLoad = true;
	Dialog deleteDlg = null;

	TextView emptyView = null;
    /**
     * Index of the next page to request. loadData(currentPage++) passes the current value and then
     * advances it, so the first load asks for page 0 and leaves currentPage at 1.
     */
    int currentPage = 0;
    NewsItem currentDeletedDoc = null;
    NewsItem currentPost = null;
    /**
     * True from loadData until a reply or a failure is handled. The bottom listener skips loading
     * while it is set, so scrolling to the bottom doesn't start a second request.
     */
    boolean dataLoading = false;
    /**
     * Cleared when a reply yields no items, which stops the bottom listener from asking for more.
     * runRefresh and any non-empty page set it back to true.
     */
    boolean hasMore = true;
    /**
     * circleId, userId, tag and tag1 are all passed to NewsApi.newsQuery on each load. tag1 stays
     * null until setTag1 is called.
     */
    String circleId = "";
    String userId = "";
    String tag = "";
    private String tag1;
    int type = 0;

	public NewsGridFragment() {
		super();
		// Passes the initial empty user id to the adapter; setUserId replaces it later.
		listAdapter.setUserId(userId);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		mListView = (SwipeGridView) v.findViewById(R.id.listview);

		// One column, so the grid is laid out as a list.
		mListView.setNumColumns(1);
		mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		inputBar = (RelativeLayout) v.findViewById(R.id.inputBar);



        swipeLayout.setOnRefreshListener(this);

		initDocDeleteDlg();

        mListView.setAdapter(listAdapter);

		emptyView = (TextView) v.findViewById(R.id.empty_tv);

		emptyView.setVisibility(View.GONE);

		// Starts from the first channel's name. The two names tested below clear the tag, and any
		// other name is turned into a query type by NewsChannels.getFullTypeName.
		ArrayList<ChannelItem> channelItems = getChannelList();
		if (channelItems != null && channelItems.size() > 0) {
			String typeName = getChannelList().get(0).getName();
			if ("全部".equals(typeName) || "最近".equals(typeName)) {
				setTag("");
			} else {
				String queryType = NewsChannels.getFullTypeName(typeName);
				setTag(queryType);
			}
		}
		// On a fresh fragment currentPage is 0, so page 0 is requested. If the view is created
		// again after pages were loaded, the adapter keeps its items and only the loading
		// indicators are reset.
		if (currentPage == 0) {
			loadData(currentPage ++);
		} else {
			mProgressBar.setVisibility(View.GONE);
			mListView.onBottomComplete();
		}

		// Bottom callback of SwipeGridView. The guard drops the call while a load runs or after a
		// page came back empty.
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

	@Override
	public ArrayList<ChannelItem> getChannelList1(String type) {
		if (StringUtils.isEquals(type, "科技")) {
			return NewsChannels.techChannels;
		}
		return new ArrayList<>();
	}

	@Override
	public ArrayList<ChannelItem> getChannelList() {
		ArrayList<ChannelItem> channelItems;
		if (ServerConfig.APP_Name == ServerConfig.APP_Photo) {
			channelItems = NewsChannels.photoChannels;
		} else {
			channelItems = new ArrayList<>();
			channelItems.add(new ChannelItem("", "5", "全部", 5, 0));
			channelItems.add(new ChannelItem("", "5", "电影", 5, 0));
			channelItems.add(new ChannelItem("", "10", "娱乐", 10, 1));
			channelItems.add(new ChannelItem("", "10", "科技", 10, 1));

			channelItems.add(new ChannelItem("", "6", "游戏", 6, 0));
			channelItems.add(new ChannelItem("", "8", "搞笑", 8, 0));
		}
		return channelItems;
	}

	@Override
	protected void onMenuTab0Selected(int position) {
		String typeName = getChannelList().get(position).getName();
		if ("全部".equals(typeName) || "最近".equals(typeName)) {
			setTag("");
		} else {
			String queryType = NewsChannels.getFullTypeName(typeName);
			setTag(queryType);
		}
		setTag1("");
		initTabCol1();
		runRefresh();

	}

	@Override
	protected void onMenuTab1Selected(int position) {
		if (position >= 0) {
			ArrayList<ChannelItem> channelItems = getChannelList1(tag);
			if (position >= 0 && position < channelItems.size()) {
				String tag = channelItems.get(position).getName();
				if ("全部".equals(tag)) {
					setTag1("");
				} else {
					setTag1(tag);
				}
				runRefresh();
			}
		}
	}

    /**
     * Builds the confirm dialog once per view. Cancel only dismisses it, and confirm goes through
     * onDeleteDoc, which acts on currentDeletedDoc.
     */
    private void initDocDeleteDlg() {
        // 载入layout
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View layout = inflater.inflate(R.layout.share_delete_layout, null);
        // 构造Dialog
        deleteDlg = DialogUtil.getMenuDialog(getActivity(), layout);

        View cv = layout.findViewById(R.id.cancel_click);
        cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                deleteDlg.dismiss();
            }
        });

        View confirmV = layout.findViewById(R.id.confirm_click);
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

    private void doDeleteDoc(NewsItem doc) {
    }

    /**
     * Remembers the item so the confirm button knows which one it acts on. Nothing happens if the
     * dialog was never built.
     */
    protected void docDeleteClicked(NewsItem doc) {
        if (deleteDlg != null) {
            currentDeletedDoc = doc;
            deleteDlg.show();
        }
    }

    private void loadData(int page) {
        // Marks a load as running before the request. Without network it resets the indicators and
        // clears the flag right away.
        dataLoading = true;
		if (MainApp.getInstance().isNetworkAvailable()) {
			loadItemList(page);
		} else {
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

	/**
	 * Resets paging, clears the adapter and requests page 0, leaving currentPage at 1. isRefresh
	 * makes getResult clear the adapter again when that first page arrives.
	 */
	protected void runRefresh() {
		hasMore = true;
		isRefresh = true;
		currentPage = 0;
		listAdapter.clear();
		loadData(currentPage ++);
	}

	protected void onItemLongClick(int position) {
	}

    public void setUserId(String u) {
        userId = u;
        listAdapter.setUserId(userId);
    }

    /**
     * Stores the query tag and forwards it to the adapter; it takes effect on the next load.
     */
    public void setTag(String t) {
		tag = t;
		if (listAdapter != null) {
			listAdapter.setTag(tag);
		}
	}

	/**
	 * Load the item list
	 */
	void loadItemList(int index) {
		 // index is the page number. A null or empty reply is handled here by stopping the
		 // indicators, and any other reply goes to getResult.
		 NewsApi.getInstance().newsQuery(userId, circleId, tag, tag1, index, new OnTaskCompleted() {

				@Override
				public void onTaskCompleted(String response) {
					if (!StringUtils.isEmpty(response)) {
						getResult(response);
					} else {
						swipeLayout.setRefreshing(false);
						mProgressBar.setVisibility(View.GONE);
						mListView.onBottomComplete();
						dataLoading = false;
					}
				}
			});
	}

    public void getResult(String response) {
		// getString below needs the fragment to be attached, so a reply that arrives after
		// detaching is dropped.
		if (getActivity() == null) {
			return;
		}
		if (isRefresh) {
			isRefresh = false;
			listAdapter.clear();
		}
		mProgressBar.setVisibility(View.GONE);
		swipeLayout.setRefreshing(false);

		// Null and empty mean different things here: null shows the request-error text, and an
		// empty list shows the no-result text. In both cases the empty view appears only when the
		// adapter holds no items, so a failed later page keeps the loaded items visible and only
		// stops paging.
		List<NewsItem> list = NewsListJson.readItems(response);
		dataLoading = false;

		if (list == null || list.size() == 0) {
			if (list == null) {
				emptyView.setText(getString(R.string.error_request_pull_refresh));
				if (listAdapter != null && listAdapter.getCount() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				}
			} else {
				emptyView.setText(getString(R.string.main_empty_result));
				if (listAdapter != null && listAdapter.getCount() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				}
			}

            hasMore = false;
			swipeLayout.setRefreshing(false);

			mListView.setHasMore(hasMore);
			mListView.onBottomComplete();
		} else {
            // A non-empty page keeps paging on. Items are appended, so page 1 follows page 0 in
            // the grid.
            hasMore = true;
			mListView.setHasMore(hasMore);
			emptyView.setVisibility(View.GONE);

			listAdapter.appendList(list);
			mListView.onBottomComplete();
		}
	}

	/**
	 * Update when you start or continue interacting with the Fragment.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Update when you stop or pause interacting with the Fragment.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	public String getChannelName() {
		return channelName;
	}

    public void setType(int type) {
        this.type = type;
    }

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	protected void refresh() {
		runRefresh();
	}

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    @Override
    protected int getLayoutId() {
        return resId;
    }

	/**
	 * Sub-channel filter sent with each query. Unlike setTag, it is not forwarded to the adapter.
	 */
	public void setTag1(String tag1) {
		this.tag1 = tag1;
	}
}
