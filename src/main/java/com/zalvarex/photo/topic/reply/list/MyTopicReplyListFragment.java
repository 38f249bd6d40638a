/*
 * Fragment showing a paged list of topic replies in a SwipeListView, loaded with
 * TopicApi.topicQuery and filtered by the user, circle, root topic id and tag. Pages load when the
 * view is created, when the list bottom is reached and on pull-to-refresh. currentPage,
 * dataLoading, hasMore, isRefresh and loadGeneration together decide which page is asked for next
 * and drop results that arrive after a refresh. Item actions from the adapter open menu dialogs
 * for deleting a topic or the user's own comment, or show the input bar for another user's
 * comment. The adapter settings are copied from the fields in onCreateView, so their setters must
 * run before it.
 */
package com.zalvarex.photo.topic.reply.list;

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
import com.zalvarex.photo.api.JSONCommentResult;
import com.zalvarex.photo.api.TopicApi;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.discover.circle.FriendShareComment;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.topic.TopicItem;
import com.zalvarex.photo.topic.detail.TopicRecentListJson;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;
import com.zalvarex.photo.widget.swipelistview.SwipeListView;

import java.util.List;

public class MyTopicReplyListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    protected SwipeRefreshLayout swipeLayout;

    protected SwipeListView mListView;

    protected ProgressBar mProgressBar;

    /**
     * Created once per fragment instance, so its items outlive a recreated view; onCreateView
     * attaches it again and skips the first load when currentPage is above 0.
     */
    protected TopicListAdapter listAdapter = new TopicListAdapter();

    /**
     * Set by runRefresh so that getResult empties the adapter again before it appends the first
     * page.
     */
    private boolean isRefresh = false;

    private String channelName = "全部";

    /**
     * Layout used by both onCreateView and getLayoutId.
     */
    int resId = R.layout.activity_circle;

    private String userId = "";

    private String circleId;

    boolean firstLoad = true;

    View commentDialogView = null;

    View commentDeleteBtn = null;

    Dialog commentDlg = null;

    private int topicType;

    private String userPhoto;

    private String userName;

    protected RelativeLayout inputBar;

    /**
     * Runs on every touch of the list. Each part is null-checked, so it can run before the dialogs
     * and the input bar exist.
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
        // The comment menu is built once for each view creation and reused. Its delete button acts
        // on currentPost and currentCommentIndex, which doOwnerComment sets.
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
        // Settings are copied into the adapter here, so setter calls on the fragment after this
        // point do not reach it.
        mListView.setAdapter(listAdapter);
        listAdapter.setTopicListType(topicType);
        listAdapter.setUserId(this.userId);
        listAdapter.setUserName(userName);
        listAdapter.setUserPhoto(userPhoto);
        listAdapter.setCircleId(circleId);
        listAdapter.setTopicRootTitle(topicRootTitle);
        listAdapter.setTopicRootText(topicRootText);

        listAdapter.setTopicRootImg(topicRootImg);
        listAdapter.setActionListener(new TopicListItemActionListener() {
            @Override
            public void onUserClick(FriendShareComment comment) {

            }

            @Override
            public void onTargetClick(FriendShareComment comment) {

            }

            @Override
            public void onShareLoveClick(TopicItem doc) {
                onShareLove(doc);

            }

            @Override
            public void onShareCommentClick(TopicItem doc) {
                onShareComment(doc);
            }

            @Override
            public void onCommentItemClick(TopicItem doc, int pos, FriendShareComment comment) {
                onCommentItem(doc, pos, comment);
            }

            @Override
            public void onDeleteDoc(TopicItem doc) {
                docDeleteClicked(doc);
            }
        });

        // currentPage counts the pages already requested. At 0, page 0 is requested and the
        // post-increment moves the counter to 1. Otherwise the adapter's kept items are shown as
        // they are and the spinners are stopped.
        if (currentPage == 0) {
            loadData(currentPage++);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mListView.onBottomComplete();
        }
        // Asks for the next page only while the last result was non-empty and no request is in
        // flight. The post-increment passes the current value and then advances it.
        mListView.setOnBottomListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (hasMore && !dataLoading) {
                    loadData(currentPage++);
                }
            }
        });

        // Touching the list closes menus and hides the input bar; returning false leaves scrolling
        // and clicks to the list.
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                hideAllInputControls();
                return false;
            }
        });

        return v;
    }

    /**
     * Chooses the action by comment author: the logged-in user's own comment opens the delete
     * menu, and any other comment shows the input bar.
     */
    protected void onCommentItem(TopicItem doc, int pos, FriendShareComment comment) {
        final String userId = comment.getUserId();
        final String curUserId = PreferenceUtils.getUserId();
        if (curUserId.equals(userId)) {
            doOwnerComment(doc, pos, comment);

        } else {
            doOtherComment(doc, comment);
        }
    }

    /**
     * Only shows the input bar; a null comment does nothing.
     */
    private void doOtherComment(TopicItem doc, FriendShareComment comment) {
        if (comment != null) {
            final String text = comment.getText();
            final String targetUser = comment.getUserId();

            inputBar.setVisibility(View.VISIBLE);
        }
    }

    int currentCommentIndex = 0;

    TopicItem currentPost = null;

    /**
     * Records the post and the comment position for the menu's delete button, hides the input bar
     * and opens the menu.
     */
    private void doOwnerComment(TopicItem doc, int pos,
                                FriendShareComment comment) {
        final String text = comment.getText();
        final String targetUser = comment.getUserId();

        inputBar.setVisibility(View.GONE);
        this.currentCommentIndex = pos;
        this.currentPost = doc;
        commentDlg.show();
    }

    /**
     * The local removal runs as soon as the request is sent, without waiting for the server's
     * result.
     */
    private void doCommentDelete() {
        final String docId = currentPost.getId();

        AccountApi.getInstance().removeComment(docId, currentCommentIndex, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
            }
        });
        this.listAdapter.removeComment(docId, this.currentCommentIndex);
        if (commentDlg != null) {
            commentDlg.dismiss();
        }
    }

    Dialog deleteDlg = null;

    /**
     * Builds the topic delete confirmation: cancel only dismisses it, and confirm deletes
     * currentDeletedDoc, which docDeleteClicked sets.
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

    TopicItem currentDeletedDoc = null;

    /**
     * The delete is requested before the dialog closes. The list entry goes away only in the
     * request's callback.
     */
    protected void onDeleteDoc(View v) {
        doDeleteDoc(this.currentDeletedDoc);
        deleteDlg.dismiss();
    }

    /**
     * A null doc does nothing. Otherwise the adapter drops the item in onDeleteCompleted, whatever
     * the result string holds.
     */
    private void doDeleteDoc(final TopicItem doc) {
        if (doc != null) {
            final String id = doc.getId();
            TopicApi.getInstance()
                    .deleteTopic(id,
                            new OnTaskCompleted() {
                                @Override
                                public void onTaskCompleted(String result) {
                                    listAdapter.onDeleteCompleted(result, doc);

                                }
                            });
        }
    }

    /**
     * Does nothing before onCreateView has built the dialog.
     */
    protected void docDeleteClicked(TopicItem doc) {
        if (deleteDlg != null) {
            this.currentDeletedDoc = doc;
            deleteDlg.show();
        }
    }

    protected void sendButtonClick(View v) {
        v.getTag();

    }

    /**
     * Any non-OK status shows a fixed message that the comment must be longer than four
     * characters. On OK, the comment is added with the current user as author and the names
     * returned by the server.
     */
    protected void onShareCommentTaskCompleted(String docId, int type,
                                               String target, String text, String result) {
        JSONCommentResult ret = new JSONCommentResult(result);
        if (ret.status != StatusCode.Api_OK) {
            ToastUtil.showMessage("评论字数必须大于4");
        } else {
            String userId = PreferenceUtils.getUserId();
            listAdapter.addComment(docId, type, target, userId, ret.targetName,
                    ret.userName, text);
        }
    }

    protected void onShareComment(TopicItem Doc) {

    }

    protected void onShareLove(TopicItem Doc) {

    }

    /**
     * Marks a load in flight before the network check. Offline, currentPage is set back to index,
     * so the next bottom reach asks for the same page: loadData(0) moves the counter to 1, and
     * offline it returns to 0. All loading state is then reset.
     */
    private void loadData(int index) {
        dataLoading = true;
        if (MainApp.getInstance().isNetworkAvailable()) {
            loadItemList(index);
        } else {
            currentPage = index;
            mListView.onBottomComplete();
            mProgressBar.setVisibility(View.GONE);
            swipeLayout.setRefreshing(false);
            isRefresh = false;
            dataLoading = false;
        }
    }

    /**
     * Delays the reload by 1000 ms through a Handler on the calling thread.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runRefresh();
            }
        }, 1000);
    }

    /**
     * Resets paging: raising loadGeneration makes older requests' callbacks return without effect,
     * the adapter is emptied at once, and page 0 is requested with currentPage left at 1.
     */
    protected void runRefresh() {
        hasMore = true;
        isRefresh = true;
        loadGeneration++;
        currentPage = 0;
        listAdapter.clear();
        loadData(currentPage++);

    }

    boolean dataLoading = false;

    /**
     * Raised on each refresh; each request captures it and compares it on return.
     */
    int loadGeneration = 0;

    /**
     * Becomes false after an empty page and stays false until runRefresh sets it back.
     */
    boolean hasMore = true;

    int currentPage = 0;

    protected void onItemLongClick(int position) {

    }

    /**
     * Sends a request only while hasMore is true.
     */
    void loadItemList(int index) {
        if (hasMore) {
            loadRecentList(index);
        }
    }

    String tag = "";

    String rootId = "";

    private String topicRootTitle;

    private String topicRootText;

    private String topicRootImg;

    private int type = 0;

    private void loadRecentList(int page) {
        // A page requested at generation 2 that returns after a refresh has raised the value to 3
        // is dropped here.
        final int generation = loadGeneration;
        TopicApi.getInstance().topicQuery(this.userId, circleId, rootId, tag, page,
                new OnTaskCompleted() {
                    @Override
                    public void onTaskCompleted(String result) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        // An empty response stops the spinners and ends the loading state, and
                        // leaves the list as it is.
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

    /**
     * Applies one page of results. After a refresh the list is cleared before appending. A null or
     * empty page sets hasMore false, which stops bottom loading until the next refresh. A
     * non-empty page is appended, and the adapter skips items it already holds.
     */
    public void getResult(String result) {
        if (isRefresh) {
            isRefresh = false;
            listAdapter.clear();
        }
        mProgressBar.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
        List<TopicItem> list = TopicRecentListJson.readItems(result);
        dataLoading = false;
        if (list != null && list.size() != 0) {
            hasMore = true;
            mListView.setHasMore(hasMore);
            listAdapter.appendList(list);
            mListView.onBottomComplete();
        } else {
            hasMore = false;
            swipeLayout.setRefreshing(false);
            mListView.setHasMore(hasMore);
            mListView.onBottomComplete();
        }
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

    /**
     * Sent as rootId with every later query.
     */
    public void setTopicRootId(String topicId) {
        rootId = topicId;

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
