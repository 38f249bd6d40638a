/*
 * Shows shops in a single-column swipe grid, loading pages from ShopApi.query with the city,
 * region, category and sort fields set on it. Requests start on first view creation, from the
 * grid's bottom listener and from pull-to-refresh. Each goes through loadData, which checks the
 * network, then loadItemList, whose callback hands non-empty text to getResult to parse and
 * append. dataLoading and hasMore gate the bottom listener, and currentPage counts the next page.
 * isRefresh makes the first response after a refresh clear the list again. Filter setters only
 * store values, which take effect on the next request.
 */
package com.zalvarex.photo.discover.samecity.shops;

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
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.widget.swipegridview.SwipeGridView;

import java.util.ArrayList;
import java.util.List;

public class ShopGridFragment extends GridTabFragment implements SwipeRefreshLayout.OnRefreshListener {
    protected ShopListAdapter listAdapter = new ShopListAdapter();
    private boolean isRefresh = false;
    private String channelName = "全部";

    protected SwipeRefreshLayout swipeLayout;

    protected SwipeGridView mListView;
    protected ProgressBar mProgressBar;
    protected RelativeLayout inputBar;

    int resId = R.layout.grid_tab_list;
    boolean firstLoad = true;
    Dialog deleteDlg = null;

    boolean viewInited = false;

    double lat = 0;
    double lng = 0;

    private String q = "";

    /**
     * Default sort sent with every query: by score_total, descending.
     */
    private String sortField = "score_total";//评分排序
    private String sortOrder = "desc";

    /**
     * Number of the next page to request; callers pass currentPage++, so page 0 is requested and
     * the field becomes 1.
     */
    int currentPage = 0;
    ShopItem currentDeletedDoc = null;
    boolean dataLoading = false;
    boolean hasMore = true;

    String circleId = "";
    String userId = "";
    String tag = "";
    String city = "";
    String region = "";
    String region1 = "";//商圈
    String category = "";
    String category1 = "";


    int type = 0;

    /**
     * The adapter first receives the empty userId; setUserId later updates both copies.
     */
    public ShopGridFragment() {
        listAdapter.setUserId(userId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);

        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        mListView = (SwipeGridView) v.findViewById(R.id.listview);
        mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        inputBar = (RelativeLayout) v.findViewById(R.id.inputBar);

        // One column with no spacing makes the grid behave like a plain list.
        mListView.setNumColumns(1);
        mListView.setHorizontalSpacing(0);
        mListView.setVerticalSpacing(0);
        swipeLayout.setOnRefreshListener(this);

        initDocDeleteDlg();

        mListView.setAdapter(listAdapter);

        // A new fragment starts at page 0 and loads it. When the view is recreated after pages
        // were loaded, the adapter field still holds those rows, so only the loading indicators
        // are cleared.
        if (currentPage == 0) {
            loadData(currentPage++);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mListView.onBottomComplete();
        }

        // 设置监听器
        mListView.setOnBottomListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Skips the request while one is in flight, or after an empty page has set hasMore
                // to false, so repeated bottom events do not send overlapping requests.
                if (hasMore && !dataLoading) {
                    loadData(currentPage++);
                }
            }
        });
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideAllInputControls();
                // Returning false leaves the touch for the grid's own scrolling and clicks.
                return false;
            }
        });

        initLoadingDlg();

        viewInited = true;
        return v;
    }

    private void initLoadingDlg() {

    }

    /**
     * Dismisses the delete dialog and hides the input bar, each guarded because either may not
     * exist yet.
     */
    protected void hideAllInputControls() {
        if (deleteDlg != null)
            deleteDlg.dismiss();
        if (inputBar != null)
            inputBar.setVisibility(View.GONE);
    }


    private void initDocDeleteDlg() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.share_delete_layout, null);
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


    protected void onDeleteDoc(View v) {
        doDeleteDoc(currentDeletedDoc);
        deleteDlg.dismiss();
    }

    private void doDeleteDoc(ShopItem doc) {
    }


    /**
     * The item is stored before the dialog opens because the confirm handler, onDeleteDoc, reads
     * it from currentDeletedDoc rather than from an argument.
     */
    protected void docDeleteClicked(ShopItem doc) {
        if (deleteDlg != null) {
            currentDeletedDoc = doc;
            deleteDlg.show();
        }
    }

    /**
     * Marks a request as in flight before checking the network. Offline, it clears the indicators
     * and sets currentPage back to the page it was given, so the next bottom request retries that
     * page: loadData(0) via currentPage++ leaves the field at 1, and this resets it to 0.
     */
    private void loadData(int currentPage) {
        dataLoading = true;
        if (MainApp.getInstance().isNetworkAvailable()) {
            loadItemList(currentPage);
        } else {
            mListView.onBottomComplete();
            mProgressBar.setVisibility(View.GONE);
            dataLoading = false;
            this.currentPage = currentPage;
            swipeLayout.setRefreshing(false);
        }
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegion1(String region1) {
        this.region1 = region1;
    }


    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategory1(String category1) {
        this.category1 = category1;
    }


    @Override
    public void onRefresh() {
        // Runs the refresh half a second later through a Handler on the calling thread's looper.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                runRefresh();
            }
        }, 500);
    }

    /**
     * Does nothing until onCreateView has finished, because the grid, progress bar and swipe
     * layout are needed. After that it restarts paging at page 0, empties the adapter and sets
     * isRefresh.
     */
    protected void runRefresh() {
        if (viewInited) {
            hasMore = true;
            isRefresh = true;
            currentPage = 0;
            this.listAdapter.clear();
            loadData(currentPage++);
        }
    }

    protected void onItemLongClick(int position) {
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


    void loadItemList(int page) {

        ShopApi.getInstance().query(city, region, region1, category, category1, sortField, sortOrder, lat, lng, page, new OnTaskCompleted() {

            @Override
            public void onTaskCompleted(String result) {
                // Empty or null text is treated as no response: the indicators and dataLoading are
                // reset, while hasMore and the already advanced currentPage stay as they were.
                if (!StringUtils.isEmpty(result)) {
                    getResult(result);
                } else {
                    swipeLayout.setRefreshing(false);
                    mListView.onBottomComplete();
                    mProgressBar.setVisibility(View.GONE);
                    dataLoading = false;
                }
            }
        });
    }

    /**
     * Parses the text with ShopListJson.readItems. A null or empty list ends paging by setting
     * hasMore to false here and on the grid; a non-empty list is appended and keeps paging open.
     */
    public void getResult(String result) {
        if (isRefresh) {
            isRefresh = false;
            listAdapter.clear();
        }
        mProgressBar.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);

        List<ShopItem> list = ShopListJson.readItems(result);

        dataLoading = false;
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

    public void setType(int type) {
        this.type = type;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }


    protected void refresh() {
        runRefresh();
    }

    public void setCircleId(String id) {
        circleId = id;
    }

    @Override
    protected int getLayoutId() {
        return resId;
    }

    @Override
    public ArrayList<ChannelItem> getChannelList1(String type) {
        return new ArrayList<ChannelItem>();
    }

    @Override
    public ArrayList<ChannelItem> getChannelList() {
        return new ArrayList<ChannelItem>();
    }

    @Override
    protected void onMenuTab0Selected(int position) {
        getChannelList().get(position).getName();
    }

    @Override
    protected void onMenuTab1Selected(int position) {
        // Any non-negative position schedules the same delayed refresh as a swipe.
        if (position >= 0) {
            onRefresh();
        }
    }
}
