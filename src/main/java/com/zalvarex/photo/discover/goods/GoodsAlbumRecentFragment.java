/*
 * Shows recent public albums in an XListView, requested from GoodsApi one page at a time.
 * onCreateView builds the list, attaches a GoodsAlbumRecentAdapter with this fragment as its row
 * listener, and loads the first page. Pull-to-refresh clears everything and reloads from page 0,
 * while load-more asks for the next page. Each request shows a blocking loading dialog. The reply
 * either is parsed into GoodsItems and appended, or, when empty, leaves the page to be asked for
 * again. A tap on a row's image area comes back through loadItem, which opens
 * GoodsAlbumDetailActivity for that album.
 */
package com.zalvarex.photo.discover.goods;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zalvarex.photo.R;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;
import com.zalvarex.photo.widget.waterfall.lib.internal.PLA_AdapterView;
import com.zalvarex.photo.widget.waterfall.view.XListView;

import java.util.ArrayList;

public class GoodsAlbumRecentFragment extends Fragment implements XListView.IXListViewListener,
        GoodsSearchItemListener ,
        PLA_AdapterView.OnItemClickListener{

    /**
     * Set in onCreateView; clear, loadList and getSearchItem use it unchecked, so they need the
     * view to exist.
     */
    private XListView listView = null;
    private GoodsAlbumRecentAdapter listItemAdapter = null;

    /**
     * Page to request next; clear resets it to 0.
     */
    int pageIdx = 0;
    /**
     * Created on first use and reused, so show and close act on the same dialog.
     */
    private Dialog loadingDlg = null;
    boolean loading = false;

    // 提供给外部的方法
    // 下拉刷新事件监听接口
    PullRefreshAndLoadMoreListView.OnLoadMoreListener onLoadMoreListener = null;
    /**
     * Outer listener; onItemClick forwards to it only when it is set.
     */
    PLA_AdapterView.OnItemClickListener onItemClickListener = null;
    PullToRefreshListView.OnRefreshListener onRefreshListener = null;

    /**
     * The post-increment in loadItems moves to the next page: 0, then 1, 2, ...
     */
    @Override
    public void onLoadMore() {
        loadItems();
    }

    /**
     * Resetting to 0 makes the next loadItems start from the first page again.
     */
    public void clear() {
        listItemAdapter.clear();
        listItemAdapter.notifyDataSetChanged();

        pageIdx = 0;
    }

    /**
     * 创建加载窗口
     */
    private Dialog getLoadingDlg() {
        if (loadingDlg != null) {
            return loadingDlg;
        }

        loadingDlg = DialogUtil.createLoadingDialog(getActivity());
        // A null from createLoadingDialog is passed on, and showLoadingDlg and closeLoadingDlg
        // both check for it; the next call tries to create the dialog again.
        if (loadingDlg == null) {
            return null;
        }

        // Back cannot close it, so only closeLoadingDlg removes it.
        loadingDlg.setCancelable(false);

        // Copies the window's current attributes and changes only the size, so the dialog covers
        // the whole window.
        WindowManager.LayoutParams lp=new WindowManager.LayoutParams();
        lp.copyFrom(loadingDlg.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        loadingDlg.getWindow().setAttributes(lp);

        return loadingDlg;
    }

    private void loadItems() {
        showLoadingDlg();

        String owner = "";

        // The request is sent with the current page and pageIdx moves on at once, before any
        // reply: with pageIdx 2, page 2 is asked for and pageIdx becomes 3.
        GoodsApi.getInstance().recentAlbumPub(owner, pageIdx++, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                loading = false;

                // An empty result stops the indicators, closes the dialog and steps back to the
                // same page so it is asked for again.
                if (StringUtils.isEmpty(result)) {
                    pageIdx--;
                    listView.stopLoadMore();
                    listView.stopRefresh();
                    closeLoadingDlg();
                    return;
                }

                // Non-empty results are parsed and handed to loadList, which also stops the
                // indicators and closes the dialog.
                ArrayList<GoodsItem> slist = GoodsItemList.parse(result);
                loadList(slist);
            }
        });
    }

    private void showLoadingDlg() {
        Dialog dlg = getLoadingDlg();
        // show is called only when the dialog is not already on screen.
        if (dlg != null && !dlg.isShowing()) {
            dlg.show();
        }
    }

    /**
     * Stops both indicators because the same callback serves refresh and load-more.
     */
    protected void loadList(ArrayList<GoodsItem> slist) {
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
        // Clearing first sets pageIdx to 0 before loadItems reads it, so the refresh asks for page
        // 0.
        clear();
        loadItems();
    }

    public int getHeaderCount() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.main_fragment_image, container, false);

        listView = (XListView) v.findViewById(R.id.item_list);
        // Pull-down and pull-up are routed to onRefresh and onLoadMore on this fragment.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);

        // The adapter calls loadItem here when a row's image area is tapped.
        listItemAdapter = new GoodsAlbumRecentAdapter(this);
        listView.setAdapter(listItemAdapter);
        loadItems();

        return v;
    }

    public void setOnRefreshListener(PullToRefreshListView.OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(PullRefreshAndLoadMoreListView.OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        if (listView!=null) {
        }
    }

    /**
     * If the view exists, the new listener replaces this fragment as the list's handler at once;
     * otherwise it is only stored, and onCreateView installs this fragment, which forwards taps to
     * it.
     */
    public void setOnItemClickListener(PLA_AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
        if (listView!=null) {
            listView.setOnItemClickListener(onItemClickListener);
        }
    }

    public GoodsItem getSearchItem(int position) {
        listView.getHeaderViewsCount();

        // Looks up the adapter's parallel list by position; a position outside it throws rather
        // than returning null.
        GoodsItem item = listItemAdapter.getSearchItem(position);
        return item;
    }


    @Override
    public void loadItem(int position, String id, String title) {

        // The id and title passed in are not used; both are read again from the item at this
        // position, and its title is sent as "albumName" with its id as "albumId".
        GoodsItem item = getSearchItem(position);
        if (item == null) {
            return;
        }

        String id1 = item.getId();
        String albumName = item.getTitle();

        Context cxt = getActivity();
        Intent intent = new Intent(cxt, GoodsAlbumDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("albumName", albumName);
        intent.putExtra("albumId", id1);

        cxt.startActivity(intent);
    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        if(onItemClickListener != null){
            onItemClickListener.onItemClick(parent, view, position, id);
        }
    }


}
