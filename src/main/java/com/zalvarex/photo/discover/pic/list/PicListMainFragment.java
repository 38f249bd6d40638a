/*
 * Shows a pull-to-refresh grid of picture items fetched page by page from PicApi.query and handed
 * to a PicListMainAdapter. onCreateView copies the values set earlier through the setters into the
 * adapter, loads page 0, and then loads the next page each time the grid reports reaching its
 * bottom. The dataLoading and hasMore flags keep requests from overlapping or running past the
 * last page. A pull resets paging and reloads from page 0. Two menu dialogs handle deletion: one
 * confirms deleting a whole item through PicApi, the other removes one of the logged-in user's
 * comments through AccountApi.
 */
package com.zalvarex.photo.discover.pic.list;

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
import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.api.PicApi;
import com.zalvarex.photo.discover.circle.FriendShareComment;
import com.zalvarex.photo.discover.pic.models.PicItemList;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.topic.TopicItem;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.widget.swipegridview.SwipeGridView;

import java.util.List;

public class PicListMainFragment extends BaseFragment  implements SwipeRefreshLayout.OnRefreshListener {

    protected SwipeRefreshLayout swipeLayout;
    protected SwipeGridView mListView;
    protected ProgressBar mProgressBar;
    /**
     * Created with the fragment rather than in onCreateView, so it keeps its items when the view
     * is rebuilt. That is why onCreateView checks currentPage before loading again.
     */
    protected PicListMainAdapter listAdapter = new PicListMainAdapter();
    /**
     * Set by runRefresh and cleared by getResult, which then empties the adapter before appending
     * the fresh first page.
     */
    private boolean isRefresh = false;
    private String channelName = "全部";
    /**
     * Inflated in onCreateView and also returned by getLayoutId.
     */
    int resId = R.layout.activity_pic_list;
    /**
     * Passed to PicApi.query together with albumId and tag, and copied into the adapter.
     */
    private String userId = "";
    private String circleId;
    private int topicType;
    private String userPhoto;
    private String userName;
    private String topicRootTitle;
    private String topicRootText;
    protected RelativeLayout inputBar;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    boolean firstLoad = true;
    View commentDialogView = null;
    View commentDeleteBtn = null;
    Dialog commentDlg = null;
    Dialog deleteDlg = null;

    /**
     * Item picked in docDeleteClicked that waits for the delete dialog's confirm button.
     */
    PicListItem currentDeletedDoc = null;
    /**
     * Set together with currentPost by doOwnerComment and read by doCommentDelete to find which
     * comment of which post to remove.
     */
    int currentCommentIndex = 0;
    TopicItem currentPost = null;

    /**
     * True from loadData until a response arrives or the network check fails; the bottom listener
     * skips loading while it is set.
     */
    boolean dataLoading = false;
    /**
     * Turned false when a page comes back empty, which stops bottom loads until runRefresh sets it
     * again.
     */
    boolean hasMore = true;

    /**
     * Next page to request. Callers pass currentPage++, so the request uses the old value: the
     * first load asks for page 0 and leaves 1 here.
     */
    int currentPage = 0;
    String tag = "";
    String rootId = "";
    String albumId = "";
    int type = 0;
    private String topicRootImg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(resId, container, false);
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        mListView = (SwipeGridView) v.findViewById(R.id.listview);
        mProgressBar = (ProgressBar)v.findViewById(R.id.progressBar);
        inputBar = (RelativeLayout)v.findViewById(R.id.inputBar);

        swipeLayout.setOnRefreshListener(this);

        // Comment menu and delete dialog are rebuilt on each view creation, bound to the current
        // activity.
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

        // The adapter settings are read from the fields at this point, so the setters must be
        // called before the view is created. A setter called later does not reach the adapter.
        listAdapter.setTopicListType(this.topicType);
        listAdapter.setUserId(userId);
        listAdapter.setUserName(userName);
        listAdapter.setUserPhoto(userPhoto);
        listAdapter.setCircleId(circleId);
        listAdapter.setTopicRootTitle(this.topicRootTitle);
        listAdapter.setTopicRootText(topicRootText);
        listAdapter.setTopicRootImg(topicRootImg);

        // Only onDeleteDoc does anything; it routes to the confirmation dialog instead of deleting
        // at once.
        listAdapter.setActionListener(new PicListMainItemActionListener() {
            @Override
            public void onShareLoveClick(PicListItem doc) {

            }

            @Override
            public void onShareCommentClick(PicListItem post) {

            }

            @Override
            public void onCommentItemClick(PicListItem doc, int pos, FriendShareComment comment) {

            }

            @Override
            public void onUserClick(FriendShareComment comment) {

            }

            @Override
            public void onTargetClick(FriendShareComment comment) {

            }

            @Override
            public void onDeleteDoc(PicListItem doc) {
                docDeleteClicked(doc);
            }

        });

        // A fresh fragment loads page 0. If pages were already loaded, the retained adapter still
        // holds them, so only the loading indicators are turned off.
        if (currentPage == 0) {
            loadData(currentPage++);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mListView.onBottomComplete();
        }

        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skips the request after the last page or while one is still in flight, so fast
                // scrolling cannot request the same page twice.
                if (hasMore && !dataLoading) {
                    loadData(currentPage++);
                }
            }
        });

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the grid closes both dialogs and the input bar. Returning false
                // leaves the touch to the grid, so it still scrolls.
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

    }

    /**
     * Cancel only closes the dialog; confirm deletes whatever currentDeletedDoc holds at that
     * moment.
     */
    private void initDocDeleteDlg() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.share_delete_layout, null);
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

    /**
     * Does nothing for null. Otherwise it sends the delete and lets the adapter update the list
     * from the server's result string.
     */
    private void doDeleteDoc(PicListItem doc) {
        if (doc != null) {
            String id = doc.getId();
            PicApi.getInstance().delete(id, new OnTaskCompleted() {
                @Override
                public void onTaskCompleted(String result) {
                    listAdapter.onDeleteCompleted(result, doc);
                }
            });
        }
    }

    /**
     * If the dialog was never built, nothing happens and currentDeletedDoc is unchanged.
     */
    protected void docDeleteClicked(PicListItem doc) {
        if (deleteDlg != null) {
            currentDeletedDoc = doc;
            deleteDlg.show();
        }
    }

    private void doCommentDelete() {
        String docId = currentPost.getId();
        AccountApi.getInstance().removeComment(docId, currentCommentIndex, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
            }
        });

        // The adapter drops the comment right away instead of waiting for the server, whose
        // callback is empty.
        listAdapter.removeComment(docId, currentCommentIndex);
        if (commentDlg != null) {
            commentDlg.dismiss();
        }
    }

    /**
     * A comment written by the logged-in user opens the delete menu; any other comment opens the
     * input bar.
     */
    protected void onCommentItem(TopicItem doc, int pos, FriendShareComment comment) {
        String userId = comment.getUserId();
        String curUserId = PreferenceUtils.getUserId();
        if (curUserId.equals(userId)) {
            doOwnerComment(doc, pos, comment);
        } else {
            doOtherComment(doc, comment);
        }
    }

    private void doOtherComment(TopicItem doc, FriendShareComment comment) {
        if (comment != null) {
            String content = comment.getText();
            String targetUserId = comment.getUserId();

            inputBar.setVisibility(View.VISIBLE);
        }
    }

    private void doOwnerComment(TopicItem doc, int pos, FriendShareComment comment) {
        String content = comment.getText();
        String targetUserId = comment.getUserId();

        inputBar.setVisibility(View.GONE);
        this.currentCommentIndex = pos;
        this.currentPost = doc;
        commentDlg.show();
    }

    private void loadData(int index) {

        dataLoading = true;
        // With no network nothing is requested. All indicators are reset and dataLoading is
        // cleared so a later pull or bottom event can retry.
        if (MainApp.getInstance().isNetworkAvailable()) {
            loadItemList(index);
        } else {
            swipeLayout.setRefreshing(false);
            mListView.onBottomComplete();
            mProgressBar.setVisibility(View.GONE);
            dataLoading = false;
        }
    }

    @Override
    public void onRefresh() {
        // The reload starts one second after the pull, posted through a Handler on the calling
        // thread's looper.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                runRefresh();
            }
        }, 1000);
    }

    /**
     * Empties the list at once and reloads page 0, leaving currentPage at 1.
     */
    protected void runRefresh(){
        hasMore = true;
        isRefresh = true;
        currentPage = 0;
        listAdapter.clear();
        loadData(currentPage++);
    }

    protected void onItemLongClick(int position) {

    }

    void loadItemList(int index) {
        // Requests only while hasMore is true; runRefresh sets it before calling here.
        if (hasMore) {
            loadRecentList(index);
        }
    }

    private void loadRecentList(int page) {

        PicApi.getInstance().query(this.userId, albumId, tag, page, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                // An empty response stops the refresh spinner and the progress bar and clears
                // dataLoading so a later bottom event can try again. hasMore keeps its value.
                if (!StringUtils.isEmpty(result)) {
                    getResult(result);
                }else {
                    swipeLayout.setRefreshing(false);
                    mProgressBar.setVisibility(View.GONE);
                    dataLoading = false;
                    mListView.onBottomComplete();
                }
            }
        });
    }

    /**
     * Runs on each non-empty response. It hides the indicators and clears dataLoading before
     * deciding whether more pages remain.
     */
    public void getResult(String result) {
        if (isRefresh == true) {
            isRefresh = false;
            listAdapter.clear();
        }
        mProgressBar.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);

        List<PicListItem> list = PicItemList.parse(result);
        dataLoading = false;

        // A null or empty parsed list marks the end: hasMore goes false and the grid is told so.
        // Otherwise the items are appended after the existing ones.
        if (list == null || list.size() == 0){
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

    public String getChannelName(){
        return channelName;
    }

    public void setType(int t){
        this.type = t;
    }

    public void setChannelName(String channelName){
        this.channelName = channelName;
    }

    /**
     * Unlike onRefresh, this reloads at once without the one-second delay.
     */
    protected void refresh(){
        runRefresh();
    }

    public void setTopicRootId(String topicId){
        this.rootId = topicId;
    }


    @Override
    protected int getLayoutId() {
        return resId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setTopicRootTitle(String topicRootTitle) {
        this.topicRootTitle = topicRootTitle;
    }

    public void setTopicRootText(String topicRootText) {
        this.topicRootText = topicRootText;
    }

    public void setTopicRootImg(String topicRootImg) {
        this.topicRootImg = topicRootImg;
    }
}
