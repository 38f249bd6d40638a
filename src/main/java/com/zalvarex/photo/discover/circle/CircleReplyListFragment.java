/*
 * Shows a paged list of circle posts in reply mode and lets the user comment on them, delete them
 * and delete their own comments. Pages are requested through UserShareApi, and each reply goes
 * through getResult, which appends items to both the adapter and listsModles. currentPage, hasMore
 * and dataLoading together decide whether a bottom scroll or a swipe refresh asks for another
 * page. The adapter's action listener routes clicks to two dialogs (post delete, own-comment
 * delete) or to the input bar. The item being replied to travels between these steps through the
 * input bar's tag and the item's stored comment.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.api.JSONCommentResult;
import com.zalvarex.photo.api.UserShareApi;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;
import com.zalvarex.photo.widget.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class CircleReplyListFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    protected SwipeRefreshLayout swipeLayout;
    protected SwipeListView mListView;
    /**
     * Built once with the fragment, so it keeps its items when the view is rebuilt; every list
     * change goes through it.
     */
    protected CircleItemListAdapter listAdapter = new CircleItemListAdapter();

    protected List<CircleItem> listsModles = new ArrayList<CircleItem>();
    /**
     * Index of the next page to ask for; each caller passes currentPage++, so a request for page 0
     * leaves it at 1.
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
    boolean hasToolbar = false;

    /**
     * Post waiting for confirmation in deleteDlg, set by docDeleteClicked and read by onDeleteDoc.
     */
    CircleItem currentDeletedDoc = null;
    /**
     * Comment position and post chosen in doOwnerComment, read when the comment-delete button is
     * pressed.
     */
    int currentCommentIndex = 0;
    CircleItem currentPost = null;

    /**
     * True from the start of loadData until a reply or the offline branch clears it; it stops the
     * bottom listener from starting a second request.
     */
    boolean dataLoading = false;

    /**
     * Cleared when a page comes back empty or unreadable, so bottom scrolling stops asking for
     * pages until runRefresh sets it again.
     */
    boolean hasMore = true;
    private String userId = "";
    private String targetId = "";
    private String parentId = "";
    int type = 0;
    private int shareType = 0;
    protected RelativeLayout inputBar;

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

        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        mListView = (SwipeListView) v.findViewById(R.id.listview);
        inputBar =(RelativeLayout)v.findViewById(R.id.inputBar);
        emptyView = (TextView) v.findViewById(R.id.empty_tv);
        emptyView.setVisibility(View.GONE);

        // The empty label shows while the adapter has no items; getResult hides it once a
        // non-empty page arrives.
        if (listAdapter != null && listAdapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }

        // Puts the shared adapter in reply mode before it is bound to the list.
        listAdapter.setIsReply(true);
        listsModles = new ArrayList<CircleItem>();

        swipeLayout.setOnRefreshListener(this);

        commentDialogView = LayoutInflater.from(getActivity()).inflate(
                R.layout.comment_menu_layout, null);
        commentDeleteBtn = commentDialogView.findViewById(R.id.btn_delete);
        commentDlg = DialogUtil.getMenuDialog(getActivity(), commentDialogView);

        initDocDeleteDlg();

        commentDeleteBtn.setOnClickListener(new OnClickListener() {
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
                onShareLove(doc);
            }

            @Override
            public void onCommentItemClick(CircleItem doc, int pos,
                                           CircleItemComment comment) {
                onCommentItem(doc, pos, comment);
            }

            @Override
            public void onTargetClick(CircleItemComment comment) {
            }

            @Override
            public void onUserClick(CircleItemComment comment) {
            }

            @Override
            public void onDeleteDoc(CircleItem doc) {
                docDeleteClicked(doc);
            }

            @Override
            public void onCommentClick(CircleItem doc) {
                onShareComment(doc);
            }
        });

        // On the first build, page 0 is loaded with the loading dialog. On a later build the
        // adapter still holds the earlier pages, so only the loading tip and the list footer are
        // reset.
        if (currentPage == 0) {
            loadData(currentPage++, channelName, type, true);
        } else {
            // the tip of this new view (loadingView still names the old one until below)
            v.findViewById(R.id.loading_tips_area).setVisibility(View.GONE);
            mListView.onBottomComplete();
        }

        mListView.setOnBottomListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both checks are needed: without dataLoading a fast scroll would request the same
                // page twice, and without hasMore it would keep asking past the last page.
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
                // after the inputs are hidden.
                return false;
            }
        });

        loadingView = v.findViewById(R.id.loading_tips_area);

        View post_img = v.findViewById(R.id.post_img);
        View post_article = v.findViewById(R.id.post_article);
        View my_activities = v.findViewById(R.id.my_activities);
        View activity_toolbar =  v.findViewById(R.id.activity_toolbar);
        if(hasToolbar){
            activity_toolbar.setVisibility(View.VISIBLE);
        }else{
            activity_toolbar.setVisibility(View.GONE);
        }

        my_activities.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onFriendCircle();
            }
        });

        post_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPostImage();
            }
        });
        post_article.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPostArticle();
            }
        });

        // setParentId already forwards a non-empty id to the adapter; this repeats it each time
        // the view is built.
        if(listAdapter != null && !StringUtils.isEmpty(parentId)){
            listAdapter.setParentId(parentId);
        }

        return v;
    }

    private void onPostArticle() {
        Intent i = new Intent(getActivity(), CirclePostArticleActivity.class);
        startActivity(i);
    }

    private void onPostImage() {
        Intent i = new Intent(getActivity(), ImagePickerActivity.class );
        i.putExtra("type", PicUploadTypes.Type_Upload_Circle);
        startActivity(i);
    }

    private void onFriendCircle() {
        Activity act = getActivity();
        Intent i = new Intent(act, CircleActivity.class);
        i.putExtra("hasMenu",true);
        act.startActivity(i);
    }

    public void setHasToolbar(boolean hasToolbar) {
        this.hasToolbar = hasToolbar;
    }

    public void sendComment(final String txt) {
        Activity act = getActivity();
        if (act != null) {
            ToastUtil.showMessage(txt);
            // Only text longer than four characters is sent, so "hello" (5) goes to the server and
            // "abcd" (4) only shows the warning toast.
            if (txt != null && txt.length() > 4) {
                // The item comes from the input bar's tag. If doOtherComment set it, the item's
                // comment names the user being answered. If onShareComment set it, the comment is
                // null and the reply targets no user (empty id).
                CircleItem doc = (CircleItem) inputBar.getTag();
                if (doc != null) {

                    final String docId = doc.getId();
                    final CircleItemComment selectedComment = doc.getComment();
                    String targetUserId = "";
                    if(selectedComment != null){
                        targetUserId = selectedComment.getUserId();
                    }
                    final String tUserId = targetUserId;
                    // The type argument is always 0 here, and the same 0 is passed on to the
                    // completion handler so the locally added comment matches the request.
                    AccountApi.getInstance().shareComment(docId, txt, 0,
                            targetUserId, new OnTaskCompleted() {
                                @Override
                                public void onTaskCompleted(String result) {
                                    onShareCommentTaskCompleted(docId, 0, tUserId, txt, result);
                                }
                            });
                }

            } else {
                ToastUtil.showMessage("评论字数必须大于4");
            }
        }
    }

    /**
     * Closes both menu dialogs and the input bar and drops the soft keyboard. It runs on every
     * touch of the list.
     */
    protected void hideAllInputControls() {
        if(deleteDlg != null){
            deleteDlg.dismiss();
        }
        if(commentDlg != null){
            commentDlg.dismiss();
        }
        if(inputBar != null){
            inputBar.setVisibility(View.GONE);
        }

        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(inputBar.getWindowToken(),0);
    }

    /**
     * The dialog's view is inflated once. Cancel only closes it, and confirm deletes whatever post
     * currentDeletedDoc holds at that moment.
     */
    private void initDocDeleteDlg() {
        View v = LayoutInflater.from(getActivity()).inflate(
                R.layout.share_delete_layout, null);
        deleteDlg = DialogUtil.getMenuDialog(getActivity(), v);
        View cv = v.findViewById(R.id.cancel_click);
        cv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                deleteDlg.dismiss();
            }
        });

        View confirmV = v.findViewById(R.id.confirm_click);
        confirmV.setOnClickListener(new OnClickListener() {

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

    private void doDeleteDoc(final CircleItem doc) {
        if (doc != null) {
            final String id = doc.getId();
            // The adapter decides from the server's reply whether to drop the post, so the list
            // changes only after the request finishes.
            AccountApi.getInstance().shareDelete(id, new OnTaskCompleted() {

                @Override
                public void onTaskCompleted(String result) {
                    listAdapter.onDeleteCompleted(result, doc);
                }
            });
        }
    }

    protected void docDeleteClicked(CircleItem doc) {
        if (deleteDlg != null) {
            currentDeletedDoc = doc;
            deleteDlg.show();
        }
    }

    /**
     * Depends on doOwnerComment having set currentPost and currentCommentIndex first. The comment
     * leaves the adapter right away, without waiting for the server, and the callback does not
     * read the result.
     */
    private void doCommentDelete() {
        final String docId = currentPost.getId();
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

    protected void onCommentItem(CircleItem doc, int pos,
                                 CircleItemComment comment) {
        String userId = comment.getUserId();
        String curUserId = PreferenceUtils.getUserId();
        // A comment written by the signed-in user opens the delete menu; anyone else's comment
        // opens the input bar to answer it.
        if (curUserId.equals(userId)) {
            doOwnerComment(doc, pos, comment);
        } else {
            doOtherComment(doc, comment);
        }

    }

    private void doOtherComment(CircleItem doc, CircleItemComment comment) {
        if (comment != null) {
            String content = comment.getText();
            String userName = comment.getUserId();
            inputBar.setVisibility(View.VISIBLE);
            // Records the item and the comment as the reply target that sendComment reads back.
            inputBar.setTag(doc);
            doc.setComment(comment);
        }

    }

    private void doOwnerComment(CircleItem doc, int pos,
                                CircleItemComment comment) {
        String content = comment.getText();
        String userName = comment.getUserId();
        // The position and comment are stored both on the item and in the fragment fields that
        // doCommentDelete reads.
        doc.setCommentIndex(pos);
        doc.setComment(comment);
        inputBar.setVisibility(View.GONE);

        currentCommentIndex = pos;
        currentPost = doc;
        commentDlg.show();
    }

    protected void sendButtonClick(View v) {
        Object sCommentObject = v.getTag();
    }

    protected void onShareCommentTaskCompleted(final String docId,
                                               final int type, final String target, final String text,
                                               final String result) {
        // A reply that arrives after the screen has gone is dropped.
        if (getActivity() == null) {
            return;
        }
        // On success the keyboard and input bar are hidden. The comment is added locally with the
        // signed-in user as author, and the user and target names come from the server reply.
        final JSONCommentResult ret = new JSONCommentResult(result);
        if (ret.status != StatusCode.Api_OK) {
            ToastUtil.showMessage("评论字数必须大于4");
            return;
        } else {
            InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(inputBar.getWindowToken(), 0);
            inputBar.setVisibility(View.GONE);
            final String userId = PreferenceUtils.getUserId();
            listAdapter.addComment(docId, type, target, userId,
                    ret.targetName, ret.userName, text);
        }
    }

    /**
     * Clearing the item's comment makes a later sendComment reply to the post itself rather than
     * to a comment. The input bar is tagged with the item before the detail screen opens, and no
     * extras are passed to it.
     */
    protected void onShareComment(CircleItem doc) {
        if (doc != null) {
            doc.setComment(null);
            int visibility = inputBar.getVisibility();
            inputBar.setTag(doc);
            Activity act = getActivity();
            Intent i = new Intent(act, CircleItemDetailActivity.class);
            act.startActivity(i);
        }
    }

    protected void onShareLove(CircleItem doc) {

    }

    /**
     * Offline, nothing is requested: the footer, the refresh spinner and the loading flag are
     * reset at once, so the user can try again.
     */
    private void loadData(int index, String channelName, int type,
                          boolean showLoadingDlg) {
        dataLoading = true;
        if (MainApp.getInstance().isNetworkAvailable()) {
            loadItemList(index, channelName, type, showLoadingDlg);
        } else {
            mListView.onBottomComplete();
            dataLoading = false;
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner keeps turning for one second before the list is cleared and reloaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runRefresh();
            }
        }, 1000);
    }

    /**
     * Clears both lists and restarts from page 0, leaving currentPage at 1. isRefresh makes
     * getResult clear again when the reply lands, so items appended in between do not stay.
     */
    protected void runRefresh() {
        hasMore = true;
        isRefresh = true;
        currentPage = 0;
        listAdapter.clear();
        listsModles.clear();
        loadData(currentPage++, channelName, type, true);

    }

    protected void onItemClick(int position) {
        // Positions 0 and 1 both map to index 0, and any higher position n maps to n - 1. Position
        // 3, for example, opens listsModles.get(2).
        int pos = position == 0 ? 1 : position;
        pos = pos - 1;
        if (pos >= 0 && pos < listsModles.size()) {
            CircleItem newModle = listsModles.get(pos);
            enterDetailActivity(newModle);
        }
    }

    protected void onItemLongClick(int position) {
    }

    public void enterDetailActivity(CircleItem modle) {

    }

    void loadItemList(int index, String channelName, int type,
                      boolean showLoadingDlg) {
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

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
        if(listAdapter != null && !StringUtils.isEmpty(parentId)){
            listAdapter.setParentId(parentId);
        }
    }

    private void getFriendCircleList(int index, String channelName, int type) {
        // Sends parentId, the page index, the channel, the user, the list type, the share type and
        // the target id, so these setters must be called before the view is created.
        UserShareApi.getInstance().getShareReplyList(parentId, index,channelName, userId, type,
                shareType, targetId, new OnTaskCompleted() {
                    @Override
                    public void onTaskCompleted(String result) {
                        // An empty response stops the refresh spinner and ends the load. The list
                        // and hasMore stay unchanged.
                        loadingView.setVisibility(View.GONE);
                        if (!StringUtils.isEmpty(result)) {
                            getResult(result);
                        } else {
                            swipeLayout.setRefreshing(false);
                            dataLoading = false;
                            mListView.onBottomComplete();
                        }

                    }
                });

    }

    private String rootId;

    /**
     * The whole reply is ignored once the fragment has no activity. A null parse result shows the
     * retry text and an empty list shows the no-result text. Either one ends paging, and a
     * non-empty page appends to both the adapter and listsModles and keeps paging on.
     */
    public void getResult(String result) {
        if(getActivity() != null){
            if (isRefresh) {
                isRefresh = false;
                listAdapter.clear();
                listsModles.clear();
            }
            listAdapter.setLinkNone(linkNone);
            loadingView.setVisibility(View.GONE);
            swipeLayout.setRefreshing(false);
            List<CircleItem> list = CircleListJson.instance().readItems(result);
            dataLoading = false;
            // The empty label only appears when the adapter is still empty. An empty later page
            // ends paging quietly and leaves the items already shown on screen.
            if (list == null || list.size() == 0) {
                if (list == null) {
                    String msg = getString(R.string.error_request_pull_refresh);
                    emptyView.setText(msg);
                } else {
                    String msg = getString(R.string.main_empty_result);
                    emptyView.setText(msg);
                }
                if (listAdapter != null && listAdapter.getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                hasMore = false;
                swipeLayout.setRefreshing(false);
                mListView.setHasMore(hasMore);
                mListView.onBottomComplete();
            } else {
                hasMore = true;
                mListView.setHasMore(hasMore);
                emptyView.setVisibility(View.GONE);
                listAdapter.appendList(list);
                listAdapter.setViewUserId(userId);
                listsModles.addAll(list);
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
        this.type = t;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    protected void refresh() {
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
        this.linkNone = linkNone;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }
}
