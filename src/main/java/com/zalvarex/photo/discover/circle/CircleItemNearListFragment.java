/*
 * Shows a pageable, pull-to-refresh list of nearby circle posts and offers buttons for posting
 * images, videos, articles and positions. onCreateView builds the views and dialogs and starts the
 * first page load. loadData then goes to loadItemList and getFriendCircleList, whose callback
 * hands the response to getResult. currentPage, hasMore, dataLoading and isRefresh are shared
 * between the bottom-of-list listener, runRefresh and the load callbacks, so one page request runs
 * at a time. The setters only affect the first load and the toolbar if they are called before the
 * view is created.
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

public class CircleItemNearListFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    private String circleId;
    private String rootId;
    private String tagName;
    protected SwipeRefreshLayout swipeLayout;
    protected SwipeListView mListView;
    /**
     * Created once with the fragment, so it keeps already loaded posts when the view is destroyed
     * and recreated.
     */
    protected CircleItemListAdapter listAdapter = new CircleItemListAdapter();
    protected List<CircleItem> listsModles = new ArrayList<CircleItem>();
    /**
     * Holds the next page to request; each load passes the current value and then post-increments
     * it.
     */
    int currentPage = 0;
    private boolean isRefresh = false;
    private String channelName = "全部";
    boolean firstLoad = true;

    View commentDialogView = null;
    View commentDeleteBtn = null;
    Dialog commentDlg = null;
    Dialog deleteDlg = null;
    TextView emptyView = null;
    int resId = R.layout.fragment_circle;
    private boolean linkNone = false;
    View loadingView = null;
    protected RelativeLayout inputBar;
    boolean hasToolbar = false;

    CircleItem currentDeletedDoc = null;
    int currentCommentIndex = 0;
    CircleItem currentPost = null;
    /**
     * Set while a page request is pending so the bottom listener does not start a second one.
     */
    boolean dataLoading = false;
    /**
     * Cleared by getResult when a page comes back null or empty, which stops further bottom loads
     * until runRefresh sets it again.
     */
    boolean hasMore = true;
    private String userId = "";
    private String targetId = "";
    int type = 0;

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
        emptyView.setVisibility(View.GONE);
        // The empty notice starts visible whenever the adapter has no posts, including before the
        // first response arrives.
        if (listAdapter != null && listAdapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
        listsModles = new ArrayList<CircleItem>();

        swipeLayout.setOnRefreshListener(this);

        // The comment menu and delete dialogs are built once per view, and hideAllInputControls
        // dismisses them later.
        commentDialogView = LayoutInflater.from(getActivity()).inflate(
                R.layout.comment_menu_layout, null);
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
            public void onDeleteDoc(CircleItem doc) {
                docDeleteClicked(doc);
            }

            @Override
            public void onCommentClick(CircleItem doc) {

            }

            @Override
            public void onCommentItemClick(CircleItem doc,
                                           int index, CircleItemComment con) {

            }

            @Override
            public void onUserClick(CircleItemComment con) {

            }

            @Override
            public void onTargetClick(CircleItemComment con) {

            }
        });
        loadingView = v.findViewById(R.id.loading_tips_area);
        // On the first creation page 0 is loaded with the loading tip shown. On a recreated view
        // the adapter already holds the earlier pages, so no request is made.
        if (currentPage == 0) {
            loadData(currentPage++, channelName, type,true);
        } else {
            // the tip of this new view
            v.findViewById(R.id.loading_tips_area).setVisibility(View.GONE);
            mListView.onBottomComplete();
        }
        mListView.setOnBottomListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Loads the next page only when more pages may exist and no request is pending.
                // For example, after page 0 loads, currentPage is 1, so this requests page 1 and
                // leaves currentPage at 2.
                if (hasMore && dataLoading == false) {
                    loadData(currentPage++, channelName, type,false);
                }
            }
        });
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Returning false lets the list still handle the touch for scrolling while inputs
                // are closed.
                hideAllInputControls();
                return false;
            }
        });
        loadingView = v.findViewById(R.id.loading_tips_area);
        final View post_img = v.findViewById(R.id.post_img);
        final View post_position = v.findViewById(R.id.post_position);
        final View post_video = v.findViewById(R.id.post_video);
        final View post_article = v.findViewById(R.id.post_article);
        final View my_activities = v.findViewById(R.id.my_activities);
        final View my_activities_split = v
                .findViewById(R.id.my_activities_split);
        View activity_toolbar = v.findViewById(R.id.activity_toolbar);
        // hasToolbar must be set through setHasToolbar before the view is created, since it is
        // only read here.
        if (this.hasToolbar) {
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

        // The entry for the user's own activities is hidden inside a specific circle and when the
        // toolbar is shown.
        if (!StringUtils.isEmpty(circleId)) {
            my_activities_split.setVisibility(View.GONE);
            my_activities.setVisibility(View.GONE);
        } else if (this.hasToolbar) {
            my_activities_split.setVisibility(View.GONE);
            my_activities.setVisibility(View.GONE);
        }
        return v;
    }

    private void postPostionClicked(View v) {
        Context context = getContext();
        final Intent intent = new Intent(context, MapLocationActivity.class);
        context.startActivity(intent);
    }

    private void onPostArticle() {
        Intent i = new Intent(getActivity(), CirclePostArticleActivity.class);
        i.putExtra("circleId", circleId);
        startActivity(i);
    }

    private void onPostImage() {
        final Intent i = new Intent(getActivity(), ImagePickerActivity.class);
        i.putExtra("type", PicUploadTypes.Type_Upload_Circle);
        i.putExtra("circleId", circleId);
        startActivity(i);
    }

    private void onPostVideo() {
        final Intent i = new Intent(getActivity(),
                CloudDiskVideoShareUploadActivity.class);
        i.putExtra("circleId", circleId);
        startActivity(i);
    }

    private void onFriendCircle() {
        Activity act = getActivity();
        final Intent intent = new Intent(act, CircleActivity.class);
        intent.putExtra("hasMenu", true);
        act.startActivity(intent);
    }

    public void setHasToolbar(boolean hasToolbar) {
        this.hasToolbar = hasToolbar;
    }

    /**
     * Dismisses both dialogs, hides the input bar and closes the soft keyboard, using the input
     * bar's window token to find the window.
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
        InputMethodManager im = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(inputBar.getWindowToken(), 0);
    }

    /**
     * The confirm button deletes whatever docDeleteClicked stored in currentDeletedDoc, so that
     * call must come before the dialog is shown.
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

    protected void onDeleteDoc(View v) {
        doDeleteDoc(currentDeletedDoc);
        deleteDlg.dismiss();
    }

    /**
     * A null doc sends no request. Otherwise the adapter gets the server result together with the
     * doc and updates the list itself.
     */
    private void doDeleteDoc(final CircleItem doc) {
        if (doc != null) {
            String id = doc.getId();
            AccountApi.getInstance().shareDelete(id, new OnTaskCompleted() {

                @Override
                public void onTaskCompleted(String result) {
                    listAdapter.onDeleteCompleted(result, doc);
                }
            });
        }
    }

    /**
     * Remembers the post chosen for deletion only when the dialog exists; the dialog's confirm
     * button then acts on it.
     */
    protected void docDeleteClicked(CircleItem doc) {
        if (deleteDlg != null) {
            currentDeletedDoc = doc;
            deleteDlg.show();
        }

    }

    /**
     * Takes the post from currentPost and the position from currentCommentIndex. The comment is
     * removed from the adapter right away, without waiting for the server callback.
     */
    private void doCommentDelete() {
        String docId = currentPost.getId();
        AccountApi.getInstance().removeComment(docId, currentCommentIndex,
                new OnTaskCompleted() {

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
     * Without a network connection no request is made. The spinner, bottom loader and loading tip
     * are reset, and currentPage is set back to the requested index so the same page is asked for
     * next time.
     */
    private void loadData(int index, String channelName, int type, boolean showLoadingDlg) {
        dataLoading = true;
        if (MainApp.getInstance().isNetworkAvailable()) {
            loadItemList(index, channelName, type, showLoadingDlg);
        } else {
            mListView.onBottomComplete();
            swipeLayout.setRefreshing(false);
            loadingView.setVisibility(View.GONE);
            dataLoading = false;
            currentPage = index;
        }
    }

    @Override
    public void onRefresh() {
        // Waits one second on the main thread before clearing and reloading, so the refresh
        // spinner stays visible for a moment.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                runRefresh();
            }

        }, 1000);
    }

    /**
     * Resets paging to page 0 and empties both the adapter and the backing list. isRefresh makes
     * getResult clear them again before it appends the fresh page.
     */
    protected void runRefresh() {
        hasMore = true;
        isRefresh = true;
        currentPage = 0;
        listAdapter.clear();
        listsModles.clear();
        loadData(currentPage++, channelName, type,true);
    }

    /**
     * Positions 0 and 1 both map to index 0 of listsModles, and later positions map to position
     * minus one. For example, position 3 opens the post at index 2; out-of-range positions do
     * nothing.
     */
    protected void onItemClick(int position) {
        int pos = position;
        if (position == 0) {
            pos = 1;
        }

        pos = pos - 1;
        if (pos >= 0 && pos < listsModles.size()) {
            CircleItem newModle = listsModles.get(pos);
            enterDetailActivity(newModle);
        }
    }

    protected void onItemLongClick(int position) {

    }

    public void enterDetailActivity(CircleItem post) {

    }

    /**
     * When hasMore is false no request is made.
     */
    void loadItemList(int index, String channelName, int type, boolean showLoadingDlg) {
        if (hasMore) {
            getFriendCircleList(index, channelName, type);
        }
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * Asks for nearby posts around the lat and lng extras of the hosting activity's intent, which
     * default to 0 when missing. No request is made when the fragment is detached.
     */
    private void getFriendCircleList(int index, String channelName, int type) {
        Activity act = getActivity();
        if (act != null) {
            double lat = getActivity().getIntent().getDoubleExtra("lat", 0);
            double lng = getActivity().getIntent().getDoubleExtra("lng", 0);
            UserShareApi.getInstance().shareNearList(index, lat, lng, new OnTaskCompleted() {

                @Override
                public void onTaskCompleted(String result) {
                    loadingView.setVisibility(View.GONE);
                    // An empty response never reaches getResult; it stops the refresh spinner and
                    // ends the pending load.
                    if (!StringUtils.isEmpty(result)) {
                        getResult(result);
                    } else {
                        swipeLayout.setRefreshing(false);
                        dataLoading = false;
                        // Restoring currentPage to the requested index means the next bottom load
                        // retries the same page instead of skipping it.
                        currentPage = index;
                        mListView.onBottomComplete();
                    }
                }
            });
        }
    }

    /**
     * Ignores responses that arrive after the fragment is detached. A null parse result shows the
     * pull-to-refresh error text, and an empty list shows the empty-result text. In both of those
     * cases paging stops. Otherwise the page is appended to both the adapter and listsModles,
     * which onItemClick relies on staying aligned.
     */
    public void getResult(String result) {
        if (getActivity() == null) {
            return;
        }
        if (isRefresh) {
            isRefresh = false;
            listAdapter.clear();
            listsModles.clear();
        }
        listAdapter.setLinkNone(linkNone);
        loadingView.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
        List<CircleItem> list = CircleListJson.instance()
                .readItems(result);
        dataLoading = false;
        // The empty notice is only shown when nothing has been loaded at all. A failed later page
        // keeps the existing posts on screen.
        if (list == null || list.size() == 0) {
            if (list == null) {
                emptyView.setText(getString(R.string.error_request_pull_refresh));
            } else {
                emptyView.setText(getString(R.string.main_empty_result));
            }
            if (listAdapter != null && listAdapter.getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
            this.hasMore = false;
            swipeLayout.setRefreshing(false);
            mListView.setHasMore(hasMore);
            mListView.onBottomComplete();
            return;
        }
        this.hasMore = true;
        mListView.setHasMore(hasMore);
        emptyView.setVisibility(View.GONE);
        listAdapter.appendList(list);
        // The viewer id given by setUserId is passed on with each page so the adapter can compare
        // it against each post.
        listAdapter.setViewUserId(userId);
        listsModles.addAll(list);
        mListView.onBottomComplete();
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

    /**
     * Reloads from page 0 in the same way as a pull-to-refresh, but without the one-second delay.
     */
    protected void refresh() {
        runRefresh();
    }

    private int shareType = 0;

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
        this.linkNone = linkNone;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    /**
     * Only read when the view is created and when a post screen is opened, so it should be set
     * before the fragment is shown.
     */
    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
