/*
 * Shows a paged waterfall list of goods entries fetched with GoodsApi.my, backed by a
 * GoodsMyAdapter. onCreateView builds the list, wires pull-to-refresh and load-more back to this
 * fragment, and loads page 0. Each load shows a full-screen loading dialog and parses the reply
 * with GoodsItemList.parse. loadList then appends the items, stops the list's indicators and
 * closes the dialog. Refresh empties the adapter and resets the page index, load more advances it,
 * and taps on a row's image arrive through loadItem to open GoodsDetailActivity.
 */
package com.zalvarex.photo.discover.goods;

import android.app.Dialog;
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
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;
import com.zalvarex.photo.widget.waterfall.lib.internal.PLA_AdapterView;
import com.zalvarex.photo.widget.waterfall.view.XListView;

import java.util.ArrayList;

public class GoodsMyFragment extends Fragment implements XListView.IXListViewListener,
        GoodsSearchItemListener, PLA_AdapterView.OnItemClickListener {


    private XListView listView = null;
    private GoodsMyAdapter listItemAdapter = null;
    /**
     * Page requested by the next load: 0 after creation or a refresh, increased by one on each
     * load more.
     */
    int pageIdx = 0;
    private Dialog loadingDlg = null;

    public GoodsMyFragment() {
    }


    PullRefreshAndLoadMoreListView.OnLoadMoreListener onLoadMoreListener = null;
    /**
     * Receives list item clicks forwarded by onItemClick when set.
     */
    PLA_AdapterView.OnItemClickListener onItemClickListener = null;
    PullToRefreshListView.OnRefreshListener onRefreshListener = null;


    /**
     * Clears first so the reply for page 0 replaces the list instead of being appended to old
     * rows.
     */
    public void onRefresh() {
        clear();
        loadItems();
    }

    public void onLoadMore() {
        // Increments before loading, so the first load more after the initial load asks for page
        // 1.
        pageIdx++;
        loadItems();
    }

    public void clear() {
        listItemAdapter.clear();
        listItemAdapter.notifyDataSetChanged();
        pageIdx = 0;
    }

    /**
     * Builds the dialog once and caches it, non-cancelable and stretched to fill the window;
     * returns null if DialogUtil gave none, and callers then skip show or dismiss.
     */
    private Dialog getLoadingDlg() {
        if(loadingDlg != null) {
            return loadingDlg;
        }

        loadingDlg = DialogUtil.createLoadingDialog(getActivity());
        if(loadingDlg == null) {
            return null;
        }
        loadingDlg.setCancelable(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes keeps everything else as the dialog set it, changing only
        // width and height.
        lp.copyFrom(loadingDlg.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        loadingDlg.getWindow().setAttributes(lp);

        return loadingDlg;
    }

    private void loadItems() {
        showLoadingDlg();

        // The callback parses the reply and appends it; the dialog shown above is closed only from
        // loadList.
        GoodsApi.getInstance().my("", pageIdx, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                ArrayList<GoodsItem> slist = GoodsItemList.parse(result);
                loadList(slist);
            }
        });
    }

    private void showLoadingDlg() {
        Dialog dlg = getLoadingDlg();
        if(dlg != null) {
            dlg.show();
        }
    }

    protected void loadList(ArrayList<GoodsItem> slist) {
        // Both indicators are stopped whichever gesture started the load.
        listView.stopLoadMore();
        listView.stopRefresh();

        // Items are always appended; a refresh relies on clear having emptied the adapter first.
        listItemAdapter.addItemLast(slist);
        listItemAdapter.notifyDataSetChanged();

        closeLoadingDlg();
    }

    private void closeLoadingDlg() {
        Dialog dlg = getLoadingDlg();
        if(dlg != null) {
            dlg.dismiss();
        }
    }

    public int getHeaderCount() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.main_fragment_image, container, false);

        listView = (XListView)v.findViewById(R.id.item_list);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);

        // Item clicks reach onItemClick until setOnItemClickListener replaces this listener.
        listView.setOnItemClickListener(this);

        listItemAdapter = new GoodsMyAdapter(this);

        listView.setAdapter(listItemAdapter);

        // The first page loads as soon as the view exists.
        loadItems();

        return v;
    }

    public void setOnRefreshListener(PullToRefreshListView.OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(PullRefreshAndLoadMoreListView.OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        if(listView != null) {
        }
    }

    /**
     * Once the view exists, the given listener replaces the fragment on the list, so clicks go to
     * it directly rather than through onItemClick.
     */
    public void setOnItemClickListener(PLA_AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
        if(listView != null) {
            listView.setOnItemClickListener(listener);
        }
    }

    public GoodsItem getSearchItem(int position) {
        listView.getHeaderViewsCount();

        // the adapter already reports its own position, so no header offset applies
        GoodsItem item = listItemAdapter.getSearchItem(position);
        return item;
    }

    @Override
    public void loadItem(int position, String id, String title) {
        // The id and title arguments are not used; the item is fetched again from the adapter's
        // searchResultList by position, and its own id and title go to the detail screen.
        GoodsItem item = getSearchItem(position);
        if(item != null) {
            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
            intent.putExtra("id", item.getId());    // 帖子id
            intent.putExtra("title", item.getTitle());    // 帖子标题
            getActivity().startActivity(intent);
        }
    }

    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        // Forwards the click only when a listener was set.
        if(onItemClickListener != null) {
            onItemClickListener.onItemClick(parent, view, position, id);
        }
    }
}
