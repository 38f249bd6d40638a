/*
 * Shows a paged, pull-to-refresh list of circle posts found inside a latitude/longitude box, which
 * is read from the host activity's intent, and offers buttons that open the screens for posting
 * images, video, articles or a position. onCreateView builds the views and listeners and requests
 * page 0. Reaching the bottom of the list requests the next page. A swipe waits one second, then
 * runRefresh resets paging and bumps refreshSeq so that replies to older requests are dropped.
 * getResult parses each reply, appends the items to both the adapter and listsModles, and updates
 * hasMore and the empty view.
 */
package com.zalvarex.photo.discover.circle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.api.UserShareApi;
import com.zalvarex.photo.cloud.disk.CloudDiskVideoShareUploadActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.map.MapLocationActivity;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.widget.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing OnRefreshListener lets the swipe gesture call onRefresh, which is registered on
 * swipeLayout in onCreateView.
 */
public class CircleItemGeofilterListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    protected SwipeRefreshLayout swipeLayout;
    protected SwipeListView mListView;

    /**
     * Created together with the fragment rather than the view, so a recreated view reattaches the
     * same adapter and its rows; onCreateView uses its count to decide whether the empty view
     * starts visible.
     */
    protected CircleItemListAdapter listAdapter = new CircleItemListAdapter();
    /**
     * Items in the same order as the adapter rows; onItemClick indexes into it to find the clicked
     * post.
     */
    protected List<CircleItem> listsModles = new ArrayList<CircleItem>();
    /**
     * Index of the next page to request. Callers pass currentPage++, so the request uses the old
     * value while the field already points one page ahead; the offline and empty-reply paths set
     * it back to the page that was tried.
     */
    int currentPage = 0;
    /**
     * When true, the next getResult clears all existing rows before appending the new ones.
     */
    private boolean isRefresh = false;
    /**
     * Refresh generation counter: runRefresh increments it, and each geofilter callback compares
     * it with the value captured when its request was made.
     */
    private int refreshSeq = 0;
    private String channelName = "全部";

    private String rootId;

    private String tagName;
    private String circleId;

    protected RelativeLayout inputBar;
    boolean firstLoad = true;

    View commentDialogView = null;
    View commentDeleteBtn = null;
    Dialog commentDlg = null;
    Dialog deleteDlg = null;

    TextView emptyView = null;

    /**
     * One layout resource serves both getLayoutId and the inflation in onCreateView.
     */
    int resId = R.layout.fragment_circle;
    private boolean linkNone = false;

    @Override
    protected int getLayoutId(){
        return resId;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    View loadingView = null;
    boolean hasToolbar = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(resId, container, false);
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        mListView = (SwipeListView) v.findViewById(R.id.listview);

        inputBar = (RelativeLayout) v.findViewById(R.id.inputBar);

        emptyView = (TextView)(v.findViewById(R.id.empty_tv));
        emptyView.setVisibility(View.GONE);
        // The empty view starts visible only when the adapter has no rows, for example on first
        // creation.
        if(listAdapter != null && listAdapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }

        listsModles = new ArrayList<CircleItem>();

        swipeLayout.setOnRefreshListener(this);

        commentDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_menu_layout, null);
        commentDeleteBtn = commentDialogView.findViewById(R.id.btn_delete);
        commentDlg = DialogUtil.getMenuDialog(getActivity(), commentDialogView);

        initDocDeleteDlg();

        commentDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCommentDelete();
            }
        });

        mListView.setAdapter(listAdapter);

        listAdapter.setLinkNone(linkNone);
        listAdapter.setActionListener(new CircleItemActionListener() {
            @Override
            public void onShareLoveClick(CircleItem doc) {
            }

            @Override
            public void onCommentItemClick(CircleItem doc, int pos, CircleItemComment comment) {
            }

            @Override
            public void onUserClick(CircleItemComment comment) {
            }

            @Override
            public void onTargetClick(CircleItemComment comment) {
            }

            @Override
            public void onDeleteDoc(CircleItem doc) {
                docDeleteClicked(doc);
            }

            @Override
            public void onCommentClick(CircleItem doc) {

            }
        });

        // Page 0 means nothing has been requested yet, so the first page is loaded. Otherwise the
        // view is being recreated over rows the adapter already holds, so no request is made and
        // only the bottom indicator is reset.
        if(currentPage == 0) {
           loadData(currentPage++, channelName, type, true);
        } else {
            // the tip of this new view (loadingView still names the old one until below)
            v.findViewById(R.id.loading_tips_area).setVisibility(View.GONE);
            mListView.onBottomComplete();
        }

        // load the next page when the list reaches the bottom
        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasMore turns false after an empty page, and dataLoading stays true while a
                // request is in flight; together they stop duplicate or useless page requests.
                if (hasMore && !dataLoading) {
                    loadData(currentPage++, channelName, type, false);
                }
            }
        });

        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                hideAllInputControls();
                // Returning false lets the list still handle the touch for scrolling and clicks
                // after dialogs and input are hidden.
                return false;
            }
        });

        // Assigned after the first loadData call; the reply callbacks read it when they run.
        loadingView = v.findViewById(R.id.loading_tips_area);

        View post_img = v.findViewById(R.id.post_img);
        View post_position = v.findViewById(R.id.post_position);
        View post_video = v.findViewById(R.id.post_video);
        View post_article = v.findViewById(R.id.post_article);
        View my_activities = v.findViewById(R.id.my_activities);
        View my_activities_split = v.findViewById(R.id.my_activities_split);

        View activity_toolbar = v.findViewById(R.id.activity_toolbar);
        // hasToolbar must be set through setHasToolbar before the view is created to have any
        // effect.
        if(hasToolbar) {
            activity_toolbar.setVisibility(View.VISIBLE);
        } else {
            activity_toolbar.setVisibility(View.GONE);
        }

        my_activities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFriendCircle();
            }
        });

        post_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPostImage();
            }
        });

        post_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPostVideo();
            }
        });

        post_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPostArticle();
            }
        });

        post_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postPostionClicked(v);
            }
        });

        // The my-activities entry and its divider stay visible only when no circleId is set and no
        // toolbar is shown.
        if(!StringUtils.isEmpty(circleId)) {
            my_activities_split.setVisibility(View.GONE);
            my_activities.setVisibility(View.GONE);
        } else {
            if(hasToolbar) {
                my_activities_split.setVisibility(View.GONE);
                my_activities.setVisibility(View.GONE);
            }
        }

        return v;
    }

    /**
     * Opens the map location screen with no extras, using the fragment's context.
     */
    private void postPostionClicked(View v) {
        Context context = getContext();
        Intent intent = new Intent(context, MapLocationActivity.class);
        context.startActivity(intent);
    }

    private void onPostArticle() {
        // circleId travels with the intent so the new post belongs to the same circle; it is null
        // unless setCircleId was called.
        Intent i = new Intent(getActivity(), CirclePostArticleActivity.class);
        i.putExtra("circleId", circleId);
        startActivity(i);
    }

    private void onPostImage() {
        Intent i = new Intent(getActivity(), ImagePickerActivity.class);
        // The upload type tells the image picker that the pictures are for a circle post.
        i.putExtra("type", PicUploadTypes.Type_Upload_Circle);
        i.putExtra("circleId", circleId);
        startActivity(i);
    }

    private void onPostVideo() {
        Intent i = new Intent(getActivity(), CloudDiskVideoShareUploadActivity.class);
        i.putExtra("circleId", circleId);
        startActivity(i);
    }

    private void onFriendCircle() {
        Activity act = getActivity();
        Intent intent = new Intent(act, CircleActivity.class);
        // hasMenu is passed as true so the opened CircleActivity is asked to show its menu.
        intent.putExtra("hasMenu", true);
        act.startActivity(intent);
    }

    public void setHasToolbar(boolean hasToolbar) {
        // Read only in onCreateView, so a change applies to the next view created.
        this.hasToolbar = hasToolbar;
    }

    /**
     * Closes both menu dialogs, hides the input bar and dismisses the soft keyboard; runs on every
     * touch of the list.
     */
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

        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(inputBar.getWindowToken(), 0);
    }

    /**
     * Builds the delete confirmation dialog: cancel only dismisses it, and confirm deletes
     * whichever item docDeleteClicked last stored in currentDeletedDoc.
     */
    private void initDocDeleteDlg() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.share_delete_layout, null);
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
     * Set just before the delete dialog is shown and read when the user confirms.
     */
    CircleItem currentDeletedDoc = null;

    protected void onDeleteDoc(View v) {

        doDeleteDoc(currentDeletedDoc);
        deleteDlg.dismiss();
    }

    /**
     * A null doc does nothing. Otherwise the server delete is sent, and the row is removed in the
     * callback; the adapter's onDeleteCompleted does not look at the result string.
     */
    private void doDeleteDoc(final CircleItem doc) {
        if(doc != null) {
            String id = doc.getId();
            AccountApi.getInstance().shareDelete(id, new OnTaskCompleted() {
                @Override
                public void onTaskCompleted(String result) {

                    listAdapter.onDeleteCompleted(result, doc);
                }
            });
        }
    }

    protected void docDeleteClicked(CircleItem doc) {
        // Before onCreateView has built the dialog, a delete click is ignored.
        if(deleteDlg != null) {
            currentDeletedDoc = doc;
            deleteDlg.show();
        }
    }

    /**
     * The post and the position in its comment list that doCommentDelete acts on.
     */
    int currentCommentIndex = 0;
    CircleItem currentPost = null;

    /**
     * The local comment is removed right after the request is sent, without waiting for the
     * server; the reply is ignored.
     */
    private void doCommentDelete() {

        String docId = currentPost.getId();
        AccountApi.getInstance().removeComment(docId, currentCommentIndex, new OnTaskCompleted() {

            @Override
            public void onTaskCompleted(String result) {
            }
        });

        listAdapter.removeComment(docId, currentCommentIndex);

        if (commentDlg != null) {
            commentDlg.dismiss();
        }
    }

    /**
     * dataLoading is true from loadData until a reply arrives or the offline path runs; hasMore is
     * false after an empty page until runRefresh resets it.
     */
    boolean dataLoading = false;
    boolean hasMore = true;

    /**
     * When offline, the request is skipped, the indicators stop and currentPage is set back to
     * index so the same page is tried again. Example: the first load calls loadData(0) with
     * currentPage already 1, and offline it goes back to 0.
     */
    private void loadData(int index, String channelName, int type, boolean showLoadingDlg) {

        dataLoading = true;
        boolean onNetWork = MainApp.getInstance().isNetworkAvailable();
        if (onNetWork) {
            loadItemList(index, channelName, type, showLoadingDlg);
        } else {
            mListView.onBottomComplete();
            dataLoading = false;
            swipeLayout.setRefreshing(false);
            currentPage = index;
        }
    }

    @Override
    public void onRefresh() {
        // The Handler is bound to the calling thread's looper, so runRefresh runs on that thread
        // after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runRefresh();
            }
        }, 1000);
    }

    /**
     * Resets paging and clears all rows, then loads page 0, leaving currentPage at 1. Incrementing
     * refreshSeq makes any reply still in flight from an earlier request be discarded.
     */
    protected void runRefresh() {
        hasMore = true;
        isRefresh = true;
        refreshSeq++;
        currentPage = 0;
        listAdapter.clear();
        listsModles.clear();
        loadData(currentPage++, channelName, type, true);
    }

    /**
     * Treats position as one past the index in listsModles, and maps position 0 to 1. Example:
     * position 3 opens listsModles[2], and positions 0 and 1 both open the first item;
     * out-of-range positions do nothing.
     */
    protected void onItemClick(int position) {
        if (position == 0) {
            position = 1;
        }
        int pos = position - 1;
        if (pos >= 0) {
            if (pos < listsModles.size()) {
                CircleItem newModle = listsModles.get(pos);
                enterDetailActivity(newModle);
            }
        }
    }
    protected void onItemLongClick(int position) {
    }

    public void enterDetailActivity(CircleItem post) {
    }

    void loadItemList(int index, String channelName, int type, boolean showLoadingDlg) {
        // No request is sent while hasMore is false.
        if (hasMore) {
            getFriendCircleList(index, channelName, type);
        }
    }

    private String userId = "";
    private String targetId = "";
    int type = 0;
    private int shareType = 0;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * Does nothing if the fragment is not attached. The bounds come from the activity intent
     * extras latMin, lngMin, latMax and lngMax, each 0 when absent. The refresh generation and
     * page number are captured for the callback.
     */
    private void getFriendCircleList(int index, String channelName, int type) {

        Activity act = getActivity();
        if (act != null) {

            double latMin = getActivity().getIntent().getDoubleExtra("latMin", 0);
            double lngMin = getActivity().getIntent().getDoubleExtra("lngMin", 0);
            double latMax = getActivity().getIntent().getDoubleExtra("latMax", 0);
            double lngMax = getActivity().getIntent().getDoubleExtra("lngMax", 0);
            final int seq = refreshSeq;
            final int page = index;

            UserShareApi.getInstance().geofilter(latMin, lngMin, latMax, lngMax, index, new OnTaskCompleted() {
                @Override
                public void onTaskCompleted(String result) {
                    // A refresh happened after this request was sent, so its page belongs to the
                    // old list and is dropped.
                    if (seq != refreshSeq) {
                        return;
                    }
                    loadingView.setVisibility(View.GONE);
                    // An empty reply stops the swipe spinner and the bottom indicator, and the
                    // same page is asked again next time; the list keeps its rows.
                    if(!StringUtils.isEmpty(result)) {
                        getResult(result);
                    } else {
                        swipeLayout.setRefreshing(false);
                        dataLoading = false;
                        currentPage = page;
                        mListView.onBottomComplete();
                    }
                }
            });
        }
    }

    /**
     * Example: after a refresh, a reply with 10 items clears the old rows, appends the 10 and
     * keeps hasMore true. An empty list sets the "no result" text and stops paging; a null from
     * readItems sets the error text instead. The empty view appears only if the adapter has no
     * rows, so an empty later page keeps the existing rows visible.
     */
    public void getResult(String result) {

        if(getActivity() != null) {

            if(isRefresh) {
                isRefresh = false;
                listAdapter.clear();
                listsModles.clear();
            }

            // Applied again on every reply, because setLinkNone may be called after the view was
            // created.
            listAdapter.setLinkNone(linkNone);

            loadingView.setVisibility(View.GONE);
            swipeLayout.setRefreshing(false);
            List<CircleItem> list = CircleListJson.instance().readItems(result);
            dataLoading = false;
            if (list != null && list.size() != 0) {
                hasMore = true;
                mListView.setHasMore(hasMore);
                emptyView.setVisibility(View.GONE);
                listAdapter.appendList(list);
                // Passes on the userId given through setUserId, so the item views can tell which
                // user is viewing.
                listAdapter.setViewUserId(userId);

                listsModles.addAll(list);
                mListView.onBottomComplete();
            } else {
                if(list == null) {
                    emptyView.setText(getString(R.string.error_request_pull_refresh));
                } else {
                    emptyView.setText(getString(R.string.main_empty_result));
                }
                if(listAdapter != null && listAdapter.getCount() == 0) {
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
        // Stored for the later loadData calls made by this fragment.
        type = t;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    protected void refresh() {
        // Unlike onRefresh, runs immediately without the one-second delay.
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

    public void setLinkNone(boolean linkNone) {
        // Applied to the adapter in onCreateView and again on each reply.
        this.linkNone = linkNone;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    public void setCircleId(String circleId) {
        // Read when a post button is clicked, and in onCreateView to decide whether the
        // my-activities entry is shown.
        this.circleId = circleId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
