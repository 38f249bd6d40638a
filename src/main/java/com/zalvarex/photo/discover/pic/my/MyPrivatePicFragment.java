/*
 * Shows the user's private pictures in a pull-to-refresh, load-more list, fetched page by page
 * from PicApi. onCreateView builds the list and adapter and asks for page 0. onLoadMore asks for
 * the next page, and onRefresh clears the list and starts again from page 0. Each request shows a
 * shared loading dialog; its callback parses the response and appends the items through loadList,
 * which stops the list's indicators and dismisses the dialog. Item clicks go to an outside
 * listener when one is set, while loadItem opens the picture viewer for a position.
 */
package com.zalvarex.photo.discover.pic.my;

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
import com.zalvarex.photo.api.PicApi;
import com.zalvarex.photo.discover.pic.list.PicViewItem;
import com.zalvarex.photo.discover.pic.models.PicItemList;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.discover.pic.search.OnSearchItemListener;
import com.zalvarex.photo.discover.pic.viewer.PicViewActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;
import com.zalvarex.photo.widget.waterfall.lib.internal.PLA_AdapterView;
import com.zalvarex.photo.widget.waterfall.view.XListView;

import java.util.ArrayList;

public class MyPrivatePicFragment extends Fragment implements XListView.IXListViewListener, OnSearchItemListener,
        PLA_AdapterView.OnItemClickListener {

    private XListView listView = null;
    private MyPrivatePicAdapter listItemAdapter = null;
    /**
     * Page asked for by the next loadItems call; it starts at 0, rises by one per load-more and
     * goes back to 0 on clear.
     */
    int pageIdx = 0;

    /**
     * Created lazily by getLoadingDlg and reused for every request after that, so show and dismiss
     * act on one instance.
     */
    private Dialog loadingDlg = null;
    
    PullRefreshAndLoadMoreListView.OnLoadMoreListener onLoadMoreListener = null;
    PLA_AdapterView.OnItemClickListener onItemClickListener = null;
    PullToRefreshListView.OnRefreshListener onRefreshListener = null;

    @Override
    public void onLoadMore() {
        // Incremented before loading, so after the initial page 0 the first load-more asks for
        // page 1 and the next for page 2.
        pageIdx++;
        loadItems();
    }

    public void clear() {
        // Empties the adapter and resets the page so the next loadItems starts from page 0; the
        // adapter is made in onCreateView, so that must have run first.
        listItemAdapter.clear();
        listItemAdapter.notifyDataSetChanged();
        pageIdx = 0;
    }

    private Dialog getLoadingDlg() {

        if (loadingDlg != null) {
            return loadingDlg;
        }

        loadingDlg = DialogUtil.createLoadingDialog(getActivity());
        // A null from the helper is not kept, so the next call tries again; callers check for null
        // before show or dismiss.
        if (loadingDlg == null) {
            return null;
        }

        // Not cancelable, so the back key cannot dismiss it while a page is loading.
        loadingDlg.setCancelable(false);

        // Copies the window's current attributes and widens them to fill the parent both ways, so
        // the dialog covers the screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(loadingDlg.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        loadingDlg.getWindow().setAttributes(lp);

        return loadingDlg;
    }

    private void loadItems() {

        showLoadingDlg();

        // Asks for the current page with an empty string as first argument; the callback parses
        // the raw result and hands the list to loadList.
        PicApi.getInstance().myPrivate("",  pageIdx, new OnTaskCompleted(){

            @Override
            public void onTaskCompleted(String result) {
                ArrayList<PicListItem> slist = PicItemList.parse(result);            
                loadList(slist);
            }
        });
    }

    private void showLoadingDlg() {
        Dialog dlg = getLoadingDlg();
        if (dlg != null) {
            dlg.show();
        }
    }

    /**
     * Runs when a page arrives. Both indicators are stopped because either a pull or a load-more
     * may have started the request, then the items go after those already shown.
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
        // Clearing first makes the fresh page 0 replace the list instead of being appended to it.
        clear();
        loadItems();
    }

    public int getHeaderCount() {
        int headerCount = 0;
        return headerCount;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.main_fragment_image, container, false);
        
        // Registers this fragment for both pull gestures and item clicks, attaches a new adapter,
        // then starts loading page 0 right away.
        listView = (XListView) v.findViewById(R.id.item_list);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        
        listItemAdapter = new MyPrivatePicAdapter(this);
        listView.setAdapter(listItemAdapter);
        
        loadItems();

        return v;
    }

    public void setOnRefreshListener(PullToRefreshListView.OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }
    
    public void setOnLoadMoreListener(PullRefreshAndLoadMoreListView.OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
        
        if(listView != null) {
            
        }
    }

    public void setOnItemClickListener(PLA_AdapterView.OnItemClickListener listener) {
        // Kept for onItemClick; if the list already exists it is also set on it directly, which
        // replaces this fragment as the list's click listener.
        this.onItemClickListener = listener;        
        if(listView != null) {
            listView.setOnItemClickListener(listener);
        }
    }
    
    public PicListItem getSearchItem(int position) {
        
        listView.getHeaderViewsCount();
        // The position goes to the adapter unchanged.
        PicListItem item = listItemAdapter.getSearchItem( position + 0);

        return item;
    }
    
    String circleId = "";
    @Override
    public void loadItem(int position, String id, String title) {
        // Looks up the item by position; if that gives null, nothing happens. The intent takes its
        // id and title from the item found.
        PicListItem item = getSearchItem(position);
        
        if (item != null) {

            // Hands the item to PicViewItem with the current user id, circleId (empty here) and 1
            // before the viewer starts.
            PicViewItem.setViewItem(item, PreferenceUtils.getUserId(), circleId, 1);
            
            Context cxt = getActivity();
            Intent intent = new Intent(cxt, PicViewActivity.class);
            intent.putExtra("id", item.getId());
            intent.putExtra("title", item.getTitle());
            cxt.startActivity(intent);
        }
    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        
        // With no outside listener set, a click does nothing here.
        if(this.onItemClickListener != null) {
            onItemClickListener.onItemClick(parent, view, position, id);
        }
    }
}
