/*
 * Shows one site navigation's documents as a paged list that loads more at the bottom and reloads
 * on pull-to-refresh. loadFragment and setEditable have to be called before the view is created,
 * because onCreateView uses them to decide on the toolbar and on the first request. Paging state
 * is shared between the bottom listener, loadData and the reply handler: currentPage holds the
 * next page to request, dataLoading blocks overlapping requests, hasMore ends paging after an
 * empty page, and loadGen lets a refresh drop replies to earlier requests. The toolbar's delete
 * button asks for confirmation, calls delNav and reports the deleted nav id to the listener on
 * success.
 */
package com.zalvarex.photo.richtext.editor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.discover.site.SiteApi;
import com.zalvarex.photo.discover.site.detail.list.SiteDocListAdapter;
import com.zalvarex.photo.discover.site.detail.list.SiteDocListItem;
import com.zalvarex.photo.discover.site.detail.list.SiteDocListJson;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.ui.dialog.UAlertDialog;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;
import com.zalvarex.photo.widget.swipelistview.SwipeListView;

import java.util.List;

/**
 * 站点文档列表
 */
public class RichTextAddListFragment extends Fragment {

    /**
     * 事件监听
     */
    public static interface OnFragmentActionListener {
        /**
         * Called with this fragment's navId once the server reports Api_OK for the delete.
         */
        void onDelNavCompleted(String navId);
    }

    protected SwipeRefreshLayout swipeLayout;
    protected SwipeListView mListView;
    /**
     * Created with the fragment rather than the view, so loaded items outlive a view rebuild.
     */
    protected SiteDocListAdapter listAdapter = new SiteDocListAdapter();

    int resId = R.layout.site_fragment_edit;

    private String navId = "";
    private String siteId = "";
    private String navName = "";
    /**
     * Set to false by an empty or unparsable page; the bottom listener then stops requesting.
     */
    boolean hasMore = true;
    /**
     * True while a page request is outstanding; it is cleared by a reply, by an empty reply or by
     * the offline branch.
     */
    boolean dataLoading = false;
    private String userId = "";
    boolean editable = false;
    /**
     * Next page index to request; it is post-incremented when a load starts, so the first request
     * asks for page 0 and leaves 1.
     */
    int currentPage = 0;
    String tag = "";
    /**
     * Makes the next handled reply clear the adapter before appending.
     */
    boolean isRefresh = false;
    /**
     * Raised by each pull-to-refresh; a reply to a request made before it is dropped.
     */
    int loadGen = 0;

    OnFragmentActionListener onFragmentActionListener = null;

    public void loadFragment(String userId, String siteId, String navId, String navName) {
        this.userId = userId;
        this.siteId = siteId;
        this.navId = navId;
        this.navName = navName;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(resId, container, false);

        View delNavView = rootView.findViewById(R.id.del_nav_btn);
        delNavView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDelNavClicked(v);
            }
        });

        View addView = rootView.findViewById(R.id.add_article_btn);
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddClicked(v);
            }
        });

        View toolbarView = rootView.findViewById(R.id.toolbar);

        // The toolbar shows only when navId is non-null and non-empty and the fragment is
        // editable; every other case hides it.
        if (navId != null && !navId.equals("")) {
            if (editable) {
                toolbarView.setVisibility(View.VISIBLE);
            } else {
                toolbarView.setVisibility(View.GONE);
            }
        } else {
            toolbarView.setVisibility(View.GONE);
        }

        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mListView = (SwipeListView) rootView.findViewById(R.id.listview);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshCompleted();
            }
        });

        mListView.setAdapter(listAdapter);

        // A value of 0 means nothing has been requested yet; when the view is rebuilt after pages
        // were loaded, the kept adapter is shown and only the bottom indicator is closed.
        if (currentPage == 0) {
            loadData(currentPage++);
        } else {
            mListView.onBottomComplete();
        }

        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the request while one is in flight or after the end of the list, so
                // repeated bottom hits do not advance currentPage.
                if (hasMore && !dataLoading) {
                    loadData(currentPage++);
                }
            }
        });

        mListView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves touch handling to the list itself.
                return false;
            }
        });

        return rootView;
    }

    private void loadData(int index) {
        dataLoading = true;
        if (MainApp.getInstance().isNetworkAvailable()) {
            loadItemList(index);
        } else {
            // Offline: no request is made. The bottom indicator and refresh spinner are closed,
            // loading is cleared and the page counter is restored so a later scroll can retry.
            currentPage = index;
            mListView.onBottomComplete();
            swipeLayout.setRefreshing(false);
            dataLoading = false;
        }
    }

    private void loadItemList(int index) {
        // The generation is captured when the request is made, so the callback can tell whether a
        // refresh happened since.
        final int gen = loadGen;
        SiteApi.getInstance().queryDocList(0, userId, siteId, navId, tag, index, new OnTaskCompleted() {
            public void onTaskCompleted(String result) {
                // A page requested before a pull-to-refresh is dropped.
                if (gen != loadGen) {
                    return;
                }
                // For an empty reply only the loading flag and spinner are reset and the adapter
                // is left untouched.
                if (!StringUtils.isEmpty(result)) {
                    getResult(result);
                } else {
                    dataLoading = false;
                    swipeLayout.setRefreshing(false);
                }
            }
        });
    }

    private void getResult(String result) {
        listAdapter.setUserId(userId);

        // The flag is consumed by the first reply after a refresh, so later pages append normally.
        if (isRefresh) {
            isRefresh = false;
            listAdapter.clear();
        }

        swipeLayout.setRefreshing(false);
        List<SiteDocListItem> list = SiteDocListJson.readItems(result);
        dataLoading = false;

        // A null or empty page marks the end: the list is told there is no more, and the bottom
        // listener's hasMore check stops further loads.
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

    private void onRefreshCompleted() {
        // Example: page 2 is pending with gen 0; a refresh makes loadGen 1 and requests page 0;
        // the page 2 reply sees 0 != 1 and is dropped, so it cannot land after the refreshed first
        // page.
        loadGen++;
        hasMore = true;
        isRefresh = true;
        currentPage = 0;
        listAdapter.clear();
        // Post-increment requests page 0 and leaves currentPage at 1 for the next bottom load.
        loadData(currentPage++);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setOnFragmentActionListener(OnFragmentActionListener onFragmentActionListener) {
        this.onFragmentActionListener = onFragmentActionListener;
    }

    private void onAddClicked(View v) {
        Context context = getActivity();

        // Started without a result request, so nothing comes back to this fragment from the
        // picker.
        Intent intent = new Intent(context, RichTextAddListActivity.class);
        intent.putExtra("siteId", siteId);
        intent.putExtra("navId", navId);
        context.startActivity(intent);
    }

    private void onDelNavClicked(View v) {
        Context context = getActivity();
        // Only the dialog's confirm button triggers the delete request.
        UAlertDialog alert = UAlertDialog.buildAlert(context, R.string.del_site_nav_tip, null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDelNavClickedOK();
                    }
                });

        alert.setTitle(R.string.save);
        alert.show();
    }

    private void onDelNavClickedOK() {
        SiteApi.getInstance().delNav(navId, new OnTaskCompleted() {
            public void onTaskCompleted(String result) {
                onDelNavCompleted(result);
            }
        });
    }

    private void onDelNavCompleted(String result) {
        // A failed status shows a toast; a successful one is ignored when no listener has been
        // set.
        JSONCallRet ret = JSONResult.parseRet(result);

        if (ret.status == StatusCode.Api_OK) {
            if (onFragmentActionListener != null) {
                onFragmentActionListener.onDelNavCompleted(navId);
            }
        } else {
            ToastUtil.showMessage(getString(R.string.del_nav_fail));
        }
    }

}
