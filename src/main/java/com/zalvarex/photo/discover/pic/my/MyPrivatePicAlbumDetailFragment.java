/*
 * Shows the pictures of one private album as a paged XListView. onCreateView builds the list and
 * its adapter and requests page 0. Pull-to-refresh clears the adapter and reloads from page 0, and
 * load-more advances pageIdx and requests the next page. Each request carries a sequence number
 * and sets a loading flag, so only the newest reply is parsed and appended and overlapping
 * load-mores are ignored. A click on a row's image reaches loadItem, which opens PicDetailActivity
 * with the item's id and title; setAlbumId must be called before the view is created.
 */
package com.zalvarex.photo.discover.pic.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zalvarex.photo.R;
import com.zalvarex.photo.api.PicApi;
import com.zalvarex.photo.discover.pic.detail.PicDetailActivity;
import com.zalvarex.photo.discover.pic.models.PicItemList;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.discover.pic.search.OnSearchItemListener;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;
import com.zalvarex.photo.widget.waterfall.lib.internal.PLA_AdapterView;
import com.zalvarex.photo.widget.waterfall.view.XListView;

import java.util.ArrayList;

public class MyPrivatePicAlbumDetailFragment extends Fragment implements XListView.IXListViewListener, OnSearchItemListener,
        PLA_AdapterView.OnItemClickListener {

    private XListView listView = null;
    private MyPrivatePicAlbumDetailAdapter listItemAdapter = null;
    /**
     * The page last requested, starting at 0.
     */
    int pageIdx = 0;
    /**
     * Incremented for each request; a reply whose captured number differs is dropped. For example,
     * if a refresh issues request 3 while request 2 is still pending, the reply to request 2
     * compares 2 with 3 and is ignored.
     */
    private int requestSeq = 0;
    /**
     * True from a request until the reply to the latest request arrives; stale replies leave it
     * set.
     */
    private boolean loading = false;

    private Dialog loadingDlg = null;

    PullRefreshAndLoadMoreListView.OnLoadMoreListener onLoadMoreListener = null;
    PLA_AdapterView.OnItemClickListener onItemClickListener = null;
    PullToRefreshListView.OnRefreshListener onRefreshListener = null;
    String albumId = "";

    public MyPrivatePicAlbumDetailFragment() {
        super();
    }

    @Override
    public void onLoadMore() {
        // A load-more while a request is pending is ignored, so pages arrive in order.
        if (loading) {
            return;
        }
        // Incremented before the request, so after pages 0 and 1 have loaded the next request asks
        // for page 2.
        pageIdx++;
        loadItems();
    }

    /**
     * Resets pageIdx so that the next loadItems fetches the first page again.
     */
    public void clear() {
        listItemAdapter.clear();
        listItemAdapter.notifyDataSetChanged();
        pageIdx = 0;
    }

    /**
     * Creates the dialog once and caches it, making it full-screen and not cancelable; returns
     * null if DialogUtil could not create it.
     */
    private Dialog getLoadingDlg() {
        if (loadingDlg != null) {
            return loadingDlg;
        }

        loadingDlg = DialogUtil.createLoadingDialog(getActivity());
        if (loadingDlg == null) {
            return null;
        }

        loadingDlg.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(loadingDlg.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        loadingDlg.getWindow().setAttributes(lp);
        return loadingDlg;
    }


    private void loadItems() {
        showLoadingDlg();

        // The pre-increment makes seq equal to the current requestSeq, so a later request makes
        // this reply stale.
        final int seq = ++requestSeq;
        loading = true;
        PicApi.getInstance().albumPrivateQuery(albumId,  pageIdx, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                // Only the reply to the latest request is appended; older replies are dropped.
                if (seq != requestSeq) {
                    return;
                }
                loading = false;
                // The reply text is parsed into items and handed to loadList on the reply
                // callback.
                ArrayList<PicListItem> slist = PicItemList.parse(result);
                loadList(slist);
            }
        });
    }

    // Only creates the dialog; it is not shown.
    private void showLoadingDlg() {
        // Shows the cached dialog from getLoadingDlg; if the dialog could not be created, nothing
        // is shown.
        Dialog dlg = getLoadingDlg();
        if (dlg != null) {
            dlg.show();
        }
    }

    /**
     * Stops both the load-more and the refresh indicators, appends the page, notifies the list and
     * hides the dialog.
     */
    protected void loadList(ArrayList<PicListItem> slist) {
        listView.stopLoadMore();
        listView.stopRefresh();

        listItemAdapter.addItemLast(slist);
        listItemAdapter.notifyDataSetChanged();
        closeLoadingDlg();
    }

    private void closeLoadingDlg() {
        Dialog dlg = getLoadingDlg();
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    @Override
    public void onRefresh() {
        // Clearing first makes page 0 replace the list rather than append to it, and the new
        // sequence number causes any pending older reply to be dropped.
        clear();
        loadItems();
    }

    /**
     * No header rows, so adapter positions map one to one onto getSearchItem positions.
     */
    public int getHeaderCount() {
        int headerCount = 0;
        return headerCount;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.main_fragment_image, container, false);

        listView = (XListView) v.findViewById(R.id.item_list);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        // The fragment itself handles the refresh and load-more callbacks.
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);

        // The adapter gets this fragment as its OnSearchItemListener, so image-area clicks arrive
        // at loadItem.
        listItemAdapter = new MyPrivatePicAlbumDetailAdapter(this);
        listView.setAdapter(listItemAdapter);

        // The first page is requested each time the view is created, using the albumId set
        // beforehand.
        loadItems();
        return v;
    }

    public void setOnRefreshListener(PullToRefreshListView.OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(PullRefreshAndLoadMoreListView.OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        if (listView != null) {
        }
    }

    public void setOnItemClickListener(PLA_AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
        // Once the list exists, the given listener replaces this fragment as the list's item click
        // handler.
        if (listView != null) {
            listView.setOnItemClickListener(listener);
        }
    }

    public PicListItem getSearchItem(int position) {
        int offset = getHeaderCount();
        // The position is shifted by the header count (0) and looked up in the adapter's parallel
        // list.
        PicListItem item = listItemAdapter.getSearchItem(position + offset);

        return item;
    }

    @Override
    public void loadItem(int position, String id, String url) {
        PicListItem item = getSearchItem(position);
        if (item != null) {
            Intent intent = new Intent(getActivity(), PicDetailActivity.class);
            intent.putExtra("id", item.getId());
            intent.putExtra("title", item.getTitle());
            getActivity().startActivity(intent);
        }

    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        // Clicks are forwarded only when an outer listener has been set.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(parent, view, position, id);
        }
    }

    /**
     * Must be called before onCreateView, because the first request reads albumId.
     */
    public void setAlbumId(String id) {
        this.albumId = id;
    }

}
