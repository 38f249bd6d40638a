/*
 * Shows app-store entries in a SwipeListView, loading them page by page from AppStoreApi with type
 * and type1 filters. onCreateView inflates activity_circle and requests page 0. The bottom
 * listener requests the next page while hasMore is set and no load is pending, and a swipe
 * schedules runRefresh, which resets paging and clears the adapter. Replies reach getResult
 * through loadItemList's callback, which appends the items and clears hasMore when a page comes
 * back empty. currentPage holds the next page index and dataLoading keeps loads from overlapping.
 */
package com.zalvarex.photo.discover.appstore.list;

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
import com.zalvarex.photo.discover.appstore.AppStoreApi;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.widget.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class AppListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    protected SwipeListView mListView;
    protected VideoListAdapter listAdapter = new VideoListAdapter();
    protected SwipeRefreshLayout swipeLayout;
    protected RelativeLayout inputBar;

    protected ProgressBar mProgressBar;

    /**
     * Set by runRefresh and reset by the next getResult, which clears the adapter once more before
     * appending.
     */
    private boolean isRefresh = false;

    private String channelName="全部";

    int resId = R.layout.activity_circle;

    boolean firstLoad = true;

    Dialog deleteDlg = null;

    /**
     * Next page to request. Each load call passes the current value and post-increments it, so
     * after the first load it is 1.
     */
    int currentPage = 0;

    AppItem currentDeletedDoc = null;
    AppItem currentPost = null;

    /**
     * Set by loadData and cleared by the offline path, an empty reply or getResult; the bottom
     * listener skips loading while it is set.
     */
    boolean dataLoading = false;

    /**
     * Cleared when a page parses to no items, which stops bottom loads until runRefresh sets it
     * again.
     */
    boolean hasMore = true;

    String circleId = "";
    String userId = "";
    String tag = "";

    String typeName = "";
    String type1Name = "";

    int type = 0;

    public AppListFragment() {
        listAdapter.setUserId(userId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false, so the view is returned unattached for the fragment to place in
        // container.
        View v = inflater.inflate(resId, container,
                false);

        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        mListView = (SwipeListView)v.findViewById(R.id.listview);
        mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        inputBar = (RelativeLayout) v.findViewById(R.id.inputBar);

        swipeLayout.setOnRefreshListener(this);

        initDocDeleteDlg();

        mListView.setAdapter(listAdapter);

        // A nonzero currentPage means a load already started for this instance, so a recreated
        // view reuses the adapter's data and only closes the loaders.
        if (currentPage == 0) {
            loadData(currentPage++);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mListView.onBottomComplete();
        }

        mListView.setOnBottomListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skips the request while one is pending or after an empty page has ended the
                // list.
                if (hasMore && (!dataLoading)) {
                    loadData(currentPage++);
                }
            }
        });

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                hideAllInputControls();
                // Returning false lets the list still scroll and handle clicks after the controls
                // are hidden.
                return false;
            }
        });

        initLoadingDlg();

        return v;
    }

    private void initLoadingDlg() {
    }

    protected void hideAllInputControls()
    {
        if (deleteDlg != null) deleteDlg.dismiss();

        if (inputBar != null) {
            inputBar.setVisibility(View.GONE);
        }
    }

    private void initDocDeleteDlg() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.share_delete_layout, null);

        // Confirm goes to the protected onDeleteDoc, and cancel just closes the dialog.
        deleteDlg = DialogUtil.getMenuDialog(getActivity(), v);

        View cv = v.findViewById(R.id.cancel_click);
        cv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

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
     * Uses the item stored by docDeleteClicked, then closes the dialog.
     */
    protected void onDeleteDoc(View v) {

        doDeleteDoc(currentDeletedDoc);

        deleteDlg.dismiss();
    }

    private void doDeleteDoc(AppItem doc) {
        if (doc != null) {

            String docId = doc.getId();
        }
    }

    /**
     * Stores the item before showing the dialog so that confirm acts on it; this does nothing if
     * the dialog was never built.
     */
    protected void docDeleteClicked(AppItem doc)
    {
        if (deleteDlg != null) {

            currentDeletedDoc = doc;

            deleteDlg.show();
        }
    }

    /**
     * Marks a load as pending before requesting page index. Offline, it closes the loaders and
     * clears dataLoading so a later bottom event can retry. currentPage keeps its advanced value,
     * so an offline request for page 2 leaves it at 3.
     */
    private void loadData(int index) {
        dataLoading = true;

        if (MainApp.getInstance().isNetworkAvailable())
             loadItemList(index);
        else {
            mListView.onBottomComplete();
            mProgressBar.setVisibility(View.GONE);

            dataLoading = false;
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // The Handler binds to the calling thread's Looper, so this must be called on a thread
        // with one; runRefresh runs 500 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                runRefresh();
            }
        }, 500);
    }

    protected void runRefresh()
    {
        // Resetting currentPage and then post-incrementing requests page 0 and leaves 1 as the
        // next page.
        hasMore = true;
        isRefresh = true;
        currentPage = 0;

        // Empties the list at once; getResult clears it again because isRefresh is set.
        listAdapter.clear();
        loadData(currentPage++);
    }

    protected void onItemLongClick(int index)
    {

    }

    public void setUserId(String userId) {
        this.userId = userId;

        listAdapter.setUserId(userId);
    }

    /**
     * Also hands the tag to the adapter.
     */
    public void setTag(String tag) {
        this.tag = tag;

        if (listAdapter != null)
            listAdapter.setTag(tag);
    }

    public void setType1Name(String type1Name) {
        this.type1Name = type1Name;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * p is the page index and q is always empty; "" in type or type1 means no filter. An empty
     * reply stops the spinner, closes the bottom loader and clears dataLoading.
     */
    void loadItemList(int p)
    {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("p", String.valueOf(p)));
        params.add(new NameValuePair("q", ""));
        params.add(new NameValuePair("type", typeName));
        params.add(new NameValuePair("type1", type1Name));

        AppStoreApi.getInstance().query(params, new OnTaskCompleted() {

            @Override
            public void onTaskCompleted(String result) {

                if (!StringUtils.isEmpty(result))
                    getResult(result);
                else {
                    swipeLayout.setRefreshing(false);
                    mProgressBar.setVisibility(View.GONE);
                    mListView.onBottomComplete();
                    // currentPage is not rolled back here, so an empty reply to page 2 leaves it
                    // at 3.
                    dataLoading = false;
                }
            }
        });
    }

    /**
     * Parses the reply with VideoListJson.readItems, clears the loading state and the spinners,
     * and appends any items to the adapter.
     */
    public void getResult(String s) {
        // The first reply after a refresh clears the adapter so the list holds only the new first
        // page.
        if (isRefresh) {  // refresh ok
            isRefresh = false;
            listAdapter.clear();
        }

        mProgressBar.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);

        List<AppItem> list = VideoListJson.readItems(s);

        dataLoading = false;

        // A null or empty parse ends paging for both the list's flag and hasMore.
        if ((list == null) || (list.size() == 0)) {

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

    public void setType(int t) {
        type = t;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    @Override
    protected int getLayoutId() {
        return resId;
    }

    protected void refresh()
    {
        runRefresh();
    }

    public void setCircleId(String percircleId) {
        this.circleId = percircleId;
    }
}
