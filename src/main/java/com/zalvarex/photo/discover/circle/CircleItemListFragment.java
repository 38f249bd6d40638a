/*
 * Shows a paged, pull-to-refresh list of circle posts fetched from UserShareApi, with toolbar
 * buttons that open post-creation screens and menu dialogs for deleting a post or a comment.
 * onCreateView wires the views and starts the first load, which runs loadData, then loadItemList,
 * then getFriendCircleList, then getResult. getResult parses the reply with CircleListJson and
 * appends the items to both the adapter and listsModles. currentPage, dataLoading, hasMore and
 * isRefresh are shared by these steps to decide which page to ask for next, to block overlapping
 * requests and to clear rows on refresh. The setters are meant to run before onCreateView, because
 * the first request and the toolbar visibility read their fields there.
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

public class CircleItemListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    protected SwipeRefreshLayout swipeLayout;
    protected SwipeListView mListView;
    /**
     * Created with the fragment rather than the view, so it keeps its rows when the view is
     * rebuilt; onCreateView checks its count for that reason.
     */
    protected CircleItemListAdapter listAdapter = new CircleItemListAdapter();

    /**
     * The fragment's own copy of the loaded items, indexed by onItemClick and cleared together
     * with the adapter on refresh.
     */
    protected List<CircleItem> listsModles = new ArrayList<CircleItem>();
    /**
     * Index of the next page to request. Callers pass currentPage++ to loadData, so the first
     * request asks for page 0 and leaves 1 here; failure paths write the requested index back so
     * the same page is retried.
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


    @Override
    protected int getLayoutId() {
        return resId;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    protected RelativeLayout inputBar;
    View loadingView = null;
    boolean hasToolbar = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(resId, container, false);
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        mListView = (SwipeListView) v.findViewById(R.id.listview);

        inputBar = (RelativeLayout) v.findViewById(R.id.inputBar);

        emptyView = (TextView) v.findViewById(R.id.empty_tv);
        emptyView.setVisibility(View.GONE);
        // Because the adapter can outlive an earlier view, the empty hint is shown only when no
        // rows are held yet.
        if(listAdapter!=null && listAdapter.getCount() == 0){
            emptyView.setVisibility(View.VISIBLE);
        }

        listsModles = new ArrayList<CircleItem>();
        swipeLayout.setOnRefreshListener(this);

        commentDialogView   = LayoutInflater.from(getActivity()).inflate(R.layout.comment_menu_layout, null);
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

            public void onCommentItemClick(final CircleItem doc, final int position, CircleItemComment comment){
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


        // A value of 0 means nothing has been requested yet. Otherwise the adapter already has
        // data from before, so the new view ends its loading states instead of reloading.
        if(currentPage == 0){
            loadData(currentPage++, channelName, type, true);
        }else{
            // the tip of this new view (loadingView still names the old one until below)
            v.findViewById(R.id.loading_tips_area).setVisibility(View.GONE);
            mListView.onBottomComplete();
        }

        // The next page is requested only when the last reply had items and no request is in
        // flight, so repeated bottom events cannot send the same page twice.
        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(hasMore && !dataLoading){
                    loadData(currentPage++, channelName, type, false);
                }
            }
        });

        // Any touch on the list closes the dialogs, input bar and keyboard. Returning false lets
        // scrolling and item clicks still reach the list.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideAllInputControls();
                return false;
            }
        });


        // The tip area is hidden again by getFriendCircleList and getResult once a reply arrives.
        loadingView = v.findViewById(R.id.loading_tips_area);

        final View post_img = v.findViewById(R.id.post_img);
        final View post_position = v.findViewById(R.id.post_position);
        final View post_video = v.findViewById(R.id.post_video);
        final View post_article = v.findViewById(R.id.post_article);

        final View my_activities = v.findViewById(R.id.my_activities);
        final View my_activities_split = v.findViewById(R.id.my_activities_split);
        View activity_toolbar = v.findViewById(R.id.activity_toolbar);

        // hasToolbar is read only here, so setHasToolbar has to be called before the view is
        // created.
        if(hasToolbar){
            activity_toolbar.setVisibility(View.VISIBLE);
        }else{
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

        // The my-activities entry and its divider are hidden when a circle id is set or the
        // toolbar is shown, so they stay visible only with no circle id and no toolbar.
        if(!StringUtils.isEmpty(circleId)){
            my_activities_split.setVisibility(View.GONE);
            my_activities.setVisibility(View.GONE);
        }else{
            if(hasToolbar) {
                my_activities_split.setVisibility(View.GONE);
                my_activities.setVisibility(View.GONE);
            }
        }

        return v;
    }

    /**
     * Opens the map screen with no extras; the clicked view is not used.
     */
    private void postPostionClicked(View v){
        Context context = getContext();
        Intent i = new Intent(context, MapLocationActivity.class);
        context.startActivity(i);
    }

    /**
     * circleId is passed along as is and is null if setCircleId was never called.
     */
    private void onPostArticle(){
        Intent i = new Intent(getActivity(), CirclePostArticleActivity.class);
        i.putExtra("circleId", circleId);
        startActivity(i);
    }

    /**
     * The same image picker is told by the type extra that the upload is for a circle post, with
     * circleId alongside.
     */
    private void onPostImage(){
        Intent i = new Intent(getActivity(), ImagePickerActivity.class);
        i.putExtra("type", PicUploadTypes.Type_Upload_Circle);
        i.putExtra("circleId", circleId);
        startActivity(i);
    }


    private void onPostVideo(){
        Intent i = new Intent(getActivity(), CloudDiskVideoShareUploadActivity.class);
        i.putExtra("circleId", circleId);
        startActivity(i);
    }

    /**
     * Starts CircleActivity with hasMenu set to true, using the host activity rather than the
     * fragment.
     */
    private void onFriendCircle(){
        Activity act = getActivity();
        Intent intent = new Intent(act, CircleActivity.class);
        intent.putExtra("hasMenu", true);
        act.startActivity(intent);
    }


    public void setHasToolbar(boolean b){
        hasToolbar = b;
    }

    /**
     * Runs on every touch of the list: dismisses both menu dialogs, hides the input bar, and asks
     * the input method manager to close the soft keyboard.
     */
    protected void hideAllInputControls(){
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
        im.hideSoftInputFromWindow(inputBar.getWindowToken(), 0);
    }


    /**
     * Builds the post-delete menu once per view. Cancel only dismisses it; confirm deletes
     * whichever post docDeleteClicked last stored.
     */
    private void initDocDeleteDlg(){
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

    /**
     * The dialog is dismissed right after the request is sent, without waiting for the server
     * reply.
     */
    protected void onDeleteDoc(View v){
        doDeleteDoc(currentDeletedDoc);
        deleteDlg.dismiss();
    }

    /**
     * A null doc sends nothing. The raw server reply goes to the adapter together with the doc,
     * and the adapter updates its rows from that reply.
     */
    private void doDeleteDoc(final CircleItem doc){
        if(doc != null){
            final String id = doc.getId();
            AccountApi.getInstance().shareDelete(id, new OnTaskCompleted() {
                @Override
                public void onTaskCompleted(String result) {
                    listAdapter.onDeleteCompleted(result, doc);

                }
            });
        }
    }

    /**
     * The post is remembered only when the dialog exists; the confirm button later deletes that
     * stored post.
     */
    protected void docDeleteClicked(CircleItem doc){
        if(deleteDlg != null){
            currentDeletedDoc = doc;
            deleteDlg.show();
        }
    }



    CircleItem currentDeletedDoc = null;
    int currentCommentIndex = 0;
    CircleItem currentPost = null;

    /**
     * The comment is removed from the adapter at once, whatever the server answers; the request
     * callback ignores its result.
     */
    private void doCommentDelete(){
        final String docId = currentPost.getId();
        AccountApi.getInstance().removeComment(docId, currentCommentIndex, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {

            }
        });

        listAdapter.removeComment(docId, currentCommentIndex);
        if(commentDlg != null){
            commentDlg.dismiss();
        }
    }

    /**
     * dataLoading is true from loadData until a reply or the offline path ends the load. hasMore
     * turns false after an empty or unreadable page, and only runRefresh sets it back.
     */
    boolean dataLoading = false;
    boolean hasMore = true;
    private String userId = "";
    private String rootId;
    private String targetId = "";
    private String circleId;
    private String tagName;
    int type = 0;


    /**
     * When the network is down, the load ends at once: currentPage is set back to index so the
     * page is asked for again later, and the retry hint appears if the list is empty.
     */
    private void loadData(final int index, final String channelName, final int type, final boolean showLoadingDlg){
        dataLoading = true;
        MainApp app = MainApp.getInstance();
        if(app.isNetworkAvailable()){
            loadItemList(index, channelName, type, showLoadingDlg);
        }else{
            mListView.onBottomComplete();
            dataLoading = false;
            currentPage = index;
            swipeLayout.setRefreshing(false);
            if(listAdapter.getCount() == 0){
                emptyView.setText(R.string.error_request_pull_refresh);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * The reload starts one second after the swipe gesture, on a Handler bound to the calling
     * thread.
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
     * Resets paging, clears both lists and requests page 0, which leaves currentPage at 1.
     * isRefresh makes getResult clear the rows again before appending the reply.
     */
    protected void runRefresh(){
        hasMore = true;
        isRefresh = true;
        currentPage = 0;
        listAdapter.clear();
        listsModles.clear();
        loadData(currentPage++, channelName, type, true);
    }

    protected void onItemClick(int position) {
        // positions 0 and 1 both map to the first item
        if(position == 0){
            position = 1;
        }
        // After the shift, position 2 becomes index 1 and position 5 becomes index 4. Results
        // outside listsModles are ignored.
        position --;
        if(position < 0 || position >= listsModles.size()){
            return;
        }
        CircleItem newModle = listsModles.get(position);
        enterDetailActivity(newModle);
    }

    protected void onItemLongClick(int position) {
    }

    /**
     * Does nothing in this class, so an item click has no visible effect here.
     */
    public void enterDetailActivity(CircleItem post){

    }


    /**
     * The request is sent only while hasMore is true. showLoadingDlg is accepted here but not
     * read.
     */
    void loadItemList(int index, String channelName, int type, boolean showLoadingDlg){
        if(hasMore) {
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
     * All filter fields are sent with the page index: city, channel, user, type, share type,
     * target, circle and tag.
     */
    private void getFriendCircleList(final int index, final String channelName, final int type){
        UserShareApi.getInstance().getShareList(cityName, index, channelName, userId, type, shareType, targetId, circleId, tagName, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                loadingView.setVisibility(View.GONE);
                // An empty response stops the spinner and ends the load. The rows and hasMore are
                // left as they were.
                if(!StringUtils.isEmpty(result)) {
                    getResult(result);
                }else{
                    swipeLayout.setRefreshing(false);
                    dataLoading = false;
                    currentPage = index;
                    mListView.onBottomComplete();
                }
            }
        });
    }

    /**
     * Ignored once the fragment is detached, because getString and the views need an activity.
     */
    public void getResult(final String content){

        if(getActivity() == null){
            return;
        }

        // Set by runRefresh. Clearing here as well drops any rows appended between the refresh and
        // this reply.
        if(isRefresh){
            isRefresh = false;
            listAdapter.clear();
            listsModles.clear();
        }
        listAdapter.setLinkNone(linkNone);
        loadingView.setVisibility(View.GONE);


        swipeLayout.setRefreshing(false);
        List<CircleItem> list = CircleListJson.instance().readItems(content);
        dataLoading = false;

        // A null list is treated as a failed read and shows the retry hint. An empty list shows
        // the no-results text. In both cases paging stops until the next refresh.
        if(list == null || list.size() == 0){
            if(list == null){
                emptyView.setText(getString(R.string.error_request_pull_refresh));
            }else{
                emptyView.setText(getString(R.string.main_empty_result));
            }

            if(listAdapter!=null && listAdapter.getCount() == 0){
                emptyView.setVisibility(View.VISIBLE);
            }
            hasMore = false;
            swipeLayout.setRefreshing(false);
            mListView.setHasMore(hasMore);
            mListView.onBottomComplete();

        }else{
            hasMore = true;
            mListView.setHasMore(hasMore);

            emptyView.setVisibility(View.GONE);

            // Rows are added to the end, and listsModles gets the same items, so click positions
            // stay aligned with the adapter.
            listAdapter.appendList(list);
            listAdapter.setViewUserId(userId);

            listsModles.addAll(list);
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
    public void setType(int t){
        type = t;
    }
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
    protected void refresh(){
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

    /**
     * Request filters sent by getFriendCircleList; cityName starts empty and shareType starts at
     * 0.
     */
    private int shareType = 0;
    private String cityName = "";

    /**
     * Stored here and passed to the adapter in onCreateView and again in every getResult.
     */
    public void setLinkNone(boolean b){
        this.linkNone = b;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setCityName(String cityName){
        this.cityName = cityName;
    }


}
