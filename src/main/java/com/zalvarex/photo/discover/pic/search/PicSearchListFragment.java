/*
 * Searches pictures by keyword and shows the results in a pull-to-refresh, load-more list, fetched
 * page by page through PicApi.search. onCreateView sets up the list and starts a search with the
 * empty initial keyword. search swaps the keyword and reloads from page 0, as a pull refresh also
 * does, while load-more asks for the next page with the same keyword. Each request shows a shared
 * loading dialog that loadList dismisses after appending the parsed items. A click goes to an
 * outside listener if one was set, or else opens the detail screen for that item.
 */
package com.zalvarex.photo.discover.pic.search;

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
import com.zalvarex.photo.discover.pic.PicStaggeredAdapter;
import com.zalvarex.photo.discover.pic.detail.PicDetailActivity;
import com.zalvarex.photo.discover.pic.models.PicItemList;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;
import com.zalvarex.photo.widget.waterfall.lib.internal.PLA_AdapterView;
import com.zalvarex.photo.widget.waterfall.view.XListView;

import java.util.ArrayList;

public class PicSearchListFragment extends Fragment implements XListView.IXListViewListener, OnSearchItemListener,
        PLA_AdapterView.OnItemClickListener {

    private XListView listView = null;
    private PicStaggeredAdapter listItemAdapter = null;
    int pageIdx = 0;

    private Dialog loadingDlg = null;
    /**
     * Query sent with every request; it is empty until search is called and is kept across
     * load-more pages.
     */
    private String keyword = "";
    
    PullRefreshAndLoadMoreListView.OnLoadMoreListener onLoadMoreListener = null;
    PLA_AdapterView.OnItemClickListener onItemClickListener = null;
    PullToRefreshListView.OnRefreshListener onRefreshListener = null;

    @Override
    public void onLoadMore() {
        // Next page for the same keyword: after page 0, the first load-more asks for page 1.
        pageIdx++;
        loadItems();
    }

    public void clear() {
        listItemAdapter.clear();
        listItemAdapter.notifyDataSetChanged();
        pageIdx = 0;
    }

    private Dialog getLoadingDlg() {

        if (loadingDlg != null) {
            return loadingDlg;
        }

        // Built once and cached; a null result is not kept, so the next call tries again.
        loadingDlg = DialogUtil.createLoadingDialog(getActivity());
        if (loadingDlg == null) {
            return null;
        }

        // Not cancelable, and sized to fill the parent, so it covers the screen while loading.
        loadingDlg.setCancelable(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(loadingDlg.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        loadingDlg.getWindow().setAttributes(lp);

        return loadingDlg;
    }

    private void loadItems() {

        showLoadingDlg();

        String q = keyword;
        // Sends the keyword and page; the callback parses the response and appends it through
        // loadList.
        PicApi.getInstance().search(q, pageIdx, new OnTaskCompleted(){

            @Override
            public void onTaskCompleted(String result) {
                ArrayList<PicListItem> slist = PicItemList.parse(result);            
                loadList(slist);
            }
        });
    }

    // Only prepares the dialog; it is not shown here.
    private void showLoadingDlg() {
        Dialog dlg = getLoadingDlg();
        if (dlg != null) {
            // Shows the dialog when one could be made; without one the request still goes ahead.
            dlg.show();
        }
    }

    protected void loadList(ArrayList<PicListItem> slist) {

        // Stops both indicators, since either gesture may have started this load, then appends the
        // page after the existing items.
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
        loadFirstPage();
    }
    private void loadFirstPage() {
        // Resets the page, empties the adapter (clear also resets the page) and fetches page 0, so
        // a new keyword's results replace the old list.
        pageIdx=0;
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
        
        listView = (XListView) v.findViewById(R.id.item_list);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        
        // The adapter is made here, so clear, loadList and getSearchItem need onCreateView to have
        // run.
        listItemAdapter = new PicStaggeredAdapter();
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
        // Kept for onItemClick; if the list exists it is also set on it directly, which takes this
        // fragment's place as its click listener.
        this.onItemClickListener = listener;        
        if(listView != null) {
            listView.setOnItemClickListener(listener);
        }
    }
    
    public PicListItem getSearchItem(int position) {
        listView.getHeaderViewsCount();
        // The position goes to the adapter as it is.
        PicListItem item = listItemAdapter.getSearchItem( position + 0);

        return item;
    }

    @Override
    public void loadItem(int position, String id, String title) {
        PicListItem item = getSearchItem(position);
        // Opens PicDetailActivity with the item's own id and title; a null item does nothing.
        if (item != null) {

            Intent intent = new Intent(getActivity(), PicDetailActivity.class);

            intent.putExtra("id", item.getId());
            intent.putExtra("title", item.getTitle());

            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        
        if(this.onItemClickListener != null) {
            onItemClickListener.onItemClick(parent, view, position, id);
        } else {
            // With no outside listener, the item is opened directly; id and title go as null
            // because loadItem reads them from the item.
            loadItem(position, null, null);
        }
    }
    
    public void search(String text) {
        // Stores the keyword first so that loadFirstPage queries with it; for example,
        // search("sea") clears the list and fetches page 0 for "sea".
        this.keyword = text;
        loadFirstPage();
    }
}
