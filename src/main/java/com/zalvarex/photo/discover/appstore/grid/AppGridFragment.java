/*
 * Shows app-store entries in a one-column SwipeGridView, loading them page by page from
 * AppStoreApi with type, type1 and tag filters chosen from two menu tabs. onCreateView requests
 * page 0. The bottom listener requests the next page while hasMore is set and no load is pending,
 * and a swipe or a tab change schedules runRefresh, which resets paging and clears the adapter.
 * Replies pass through loadItemList's callback into getResult, which appends the items and updates
 * hasMore. currentPage holds the next page to request, dataLoading keeps loads from overlapping,
 * and requestSeq lets replies sent before the latest refresh be dropped.
 */
package com.zalvarex.photo.discover.appstore.grid;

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
import com.zalvarex.photo.discover.appstore.AppStoreApi;
import com.zalvarex.photo.discover.appstore.AppstoreChannels;
import com.zalvarex.photo.discover.appstore.list.AppItem;
import com.zalvarex.photo.discover.appstore.list.VideoListAdapter;
import com.zalvarex.photo.discover.appstore.list.VideoListJson;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.widget.swipegridview.SwipeGridView;

import java.util.ArrayList;
import java.util.List;

public class AppGridFragment extends GridTabFragment implements SwipeRefreshLayout.OnRefreshListener{
    protected SwipeGridView mListView;
    /**
     * Built with the fragment, so the setters below can reach the adapter before any view exists.
     */
    protected VideoListAdapter listAdapter = new VideoListAdapter();
    protected SwipeRefreshLayout swipeLayout;
    protected RelativeLayout inputBar;

    protected ProgressBar mProgressBar;

    /**
     * Set by runRefresh and reset by the next getResult, which clears the adapter again before it
     * appends the first page.
     */
    private boolean isRefresh = false;

    private String channelName="全部";

    int resId = R.layout.grid_tab_list;

    boolean firstLoad = true;

    Dialog deleteDlg = null;

    /**
     * Index of the next page to request. Every load call passes the current value and
     * post-increments it, so after the first load it is 1 and the bottom listener asks for page 1.
     */
    int currentPage = 0;

    AppItem currentDeletedDoc = null;
    AppItem currentPost = null;

    /**
     * Checked by the bottom listener, which does not start a load while this is set.
     */
    boolean dataLoading = false;

    /**
     * Bumped by each runRefresh; loadItemList captures it so that callbacks from earlier requests
     * can tell they are stale.
     */
    int requestSeq = 0;

    /**
     * Cleared by getResult when a page comes back with no items, which stops bottom loads until
     * the next refresh sets it again.
     */
    boolean hasMore = true;

    String circleId = "";
    String userId = "";
    String tagName = "";

    /**
     * Sent as the type and type1 query values; an empty string means unfiltered.
     */
    String typeName = "";
    String type1Name = "";

    int type = 0;

    /**
     * userId is still empty here, so the adapter holds an empty user id until setUserId is called.
     */
    public AppGridFragment() {
        listAdapter.setUserId(userId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class builds the view; the lookups below expect it to contain these ids.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        mListView = (SwipeGridView)v.findViewById(R.id.listview);
        mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        inputBar = (RelativeLayout) v.findViewById(R.id.inputBar);

        // One column with no spacing makes the grid lay out like a plain list.
        mListView.setNumColumns(1);
        mListView.setHorizontalSpacing(0);
        mListView.setVerticalSpacing(0);

        swipeLayout.setOnRefreshListener(this);

        // Built before any item can ask for a delete, because docDeleteClicked only shows the
        // dialog when it exists.
        initDocDeleteDlg();

        mListView.setAdapter(listAdapter);

        // A nonzero currentPage means this instance has already started a load, so a recreated
        // view keeps the adapter's data and only closes the loaders.
        if (currentPage == 0) {
            loadData(currentPage++);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mListView.onBottomComplete();
        }

        mListView.setOnBottomListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Together these checks skip a second request while one is pending and skip any
                // request after an empty page.
                if (hasMore && (!dataLoading)) {
                    loadData(currentPage++);
                }
            }
        });

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Any touch on the list closes the delete dialog and the input bar; returning
                // false lets the list still scroll and click.
                hideAllInputControls();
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

    /**
     * Builds the cancel/confirm menu dialog. Confirm goes to onDeleteDoc, which is protected and
     * can be overridden.
     */
    private void initDocDeleteDlg() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.share_delete_layout, null);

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
     * Acts on the item stored by docDeleteClicked, then closes the dialog.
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
     * Stores the item before showing the dialog so that confirm knows which one to act on. Nothing
     * happens if the dialog was never built.
     */
    protected void docDeleteClicked(AppItem doc)
    {
        if (deleteDlg != null) {

            currentDeletedDoc = doc;

            deleteDlg.show();
        }
    }

    /**
     * dataLoading is set before the request and cleared when the reply arrives. When offline, it is cleared
     * here so a later bottom event can try again. The caller has already advanced currentPage.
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
        // The Handler binds to the calling thread's Looper, so onRefresh must run on a thread that
        // has one, such as the main thread. runRefresh then runs 500 ms later on that thread.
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
        // Bumping requestSeq before loadData makes any pending request's callback drop its reply.
        // Resetting currentPage and then post-incrementing requests page 0 and leaves 1 as the
        // next page.
        hasMore = true;
        isRefresh = true;
        currentPage = 0;
        requestSeq++;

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
     * The tag also goes to the adapter; the server sees it on the next loadItemList.
     */
    public void setTagName(String tag) {
        this.tagName = tag;

        if (listAdapter != null)
            listAdapter.setTag(tagName);
    }

    public void setType1Name(String type1Name) {
        this.type1Name = type1Name;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * p is the page index and q is always empty. type, type1 and tag are filter values, where ""
     * means no filter. A null or empty reply does not reach getResult; it stops the loaders and
     * leaves page p to be requested again. Replies to requests made before the latest refresh are
     * ignored.
     */
    void loadItemList(int p)
    {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("p", String.valueOf(p)));
        params.add(new NameValuePair("q", ""));
        params.add(new NameValuePair("type", typeName));
        params.add(new NameValuePair("type1", type1Name));
        params.add(new NameValuePair("tag", tagName));

        // Captured so that the callback can compare it with requestSeq when the reply arrives.
        final int seq = requestSeq;
        // Kept for the empty-reply path. For example, a failed page 3 resets currentPage from 4
        // back to 3.
        final int page = p;

        AppStoreApi.getInstance().query(params, new OnTaskCompleted() {

            @Override
            public void onTaskCompleted(String result) {

                if (seq != requestSeq)
                    return;

                if (!StringUtils.isEmpty(result))
                    getResult(result);
                else {
                    swipeLayout.setRefreshing(false);
                    mProgressBar.setVisibility(View.GONE);
                    dataLoading = false;
                    currentPage = page;
                    mListView.onBottomComplete();
                }
            }
        });
    }

    /**
     * Parses the reply with VideoListJson.readItems, clears the loading state and appends the
     * items. A parse that yields null or no items marks the end of the list.
     */
    public void getResult(String s) {
        // First reply after a refresh: the adapter is cleared before appending so the list holds
        // only the new first page.
        if (isRefresh) {  // refresh ok
            isRefresh = false;
            listAdapter.clear();
        }

        mProgressBar.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);

        List<AppItem> list = VideoListJson.readItems(s);

        dataLoading = false;

        // An empty page ends paging. Both the list's own flag and hasMore are cleared, so the
        // bottom listener stops asking for more.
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

    /**
     * Returns second-tab channels for a type: softChannels for "软件", gameChannels for "游戏", and a
     * new empty list for anything else, including the empty type that "全部" maps to.
     */
    @Override
    public ArrayList<ChannelItem> getChannelList1(String chtype) {
          return StringUtils.isEquals(chtype, "软件")? AppstoreChannels.softChannels: (StringUtils.isEquals(chtype, "游戏")? AppstoreChannels.gameChannels: new ArrayList<ChannelItem>());
    }

    @Override
    public ArrayList<ChannelItem> getChannelList() {
        return AppstoreChannels.typeChannels;
    }

    /**
     * Picking a type maps "全部" to the empty filter and resets type1 and tag. It then rebuilds the
     * second tab with initTabCol1 and schedules a refresh.
     */
    @Override
    protected void onMenuTab0Selected(int position){
        String chtype = getChannelList().get(position).getName();

        if ("全部".equals(chtype))
            setTypeName("");
        else
            setTypeName(chtype);

        setType1Name("");
        setTagName("");

        initTabCol1();

        onRefresh();
    }

    @Override
    protected void onMenuTab1Selected(int position){

        // Negative positions are ignored. The tag list comes from the current typeName, so the
        // position must come from the tab built for that type.
        if (position >= 0) {
            String tag = getChannelList1(typeName).get(position).getName();

            if ("全部".equals(tag))
                setTagName("");
            else
                setTagName(tag);

            onRefresh();
        }
    }

    public void setCircleId(String percircleId) {
        this.circleId = percircleId;
    }
}
