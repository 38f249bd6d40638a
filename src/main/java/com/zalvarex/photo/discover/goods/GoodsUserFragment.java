/*
 * Shows one user's goods as a paged waterfall list with pull-to-refresh and load-more.
 * onCreateView builds the list and a GoodsUserAdapter and loads page 0; onLoadMore asks for the
 * next page, and onRefresh clears, resets to page 0 and loads again. Each load shows a blocking
 * dialog, calls GoodsApi.userList with userId and pageIdx, and on completion parses the result and
 * appends it through loadList. setUserId must run before onCreateView for the first page to use
 * it, and image taps return through loadItem to open GoodsDetailActivity.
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

public class GoodsUserFragment extends Fragment implements

        XListView.IXListViewListener ,GoodsSearchItemListener,PLA_AdapterView.OnItemClickListener {
    private XListView listView = null;

    private GoodsUserAdapter listItemAdapter = null;

    /**
     * Zero-based page to request: 0 on creation and after clear, and each onLoadMore adds one
     * before loading, so two load-mores fetch pages 1 and 2.
     */
    int pageIdx = 0;

    private Dialog loadingDlg = null;

    /**
     * Sent with every load; stays empty until setUserId is called.
     */
    String userId = "";

    PullRefreshAndLoadMoreListView.OnLoadMoreListener onLoadMoreListener = null;
    PLA_AdapterView.OnItemClickListener onItemClickListener= null;
    PullToRefreshListView.OnRefreshListener onRefreshListener = null;

    public void onLoadMore() {
        pageIdx++;
        loadItems();
    }

    public void clear() {
        listItemAdapter.clear();
        listItemAdapter.notifyDataSetChanged();
        // Resetting to 0 makes the next loadItems fetch the first page again.
        pageIdx = 0;
    }

    /**
     * Creates the dialog once and caches it; if DialogUtil returns null nothing is cached and the
     * next call tries again. The dialog cannot be cancelled by the user and is stretched to fill
     * the window.
     */
    private Dialog getLoadingDlg() {
        if (loadingDlg != null) {
            return loadingDlg;
        } else {
            loadingDlg = DialogUtil.createLoadingDialog(getActivity());
            if (loadingDlg == null) {
                return null;
            } else {
                loadingDlg.setCancelable(false);
            }

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(loadingDlg.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            loadingDlg.getWindow().setAttributes(lp);

            return loadingDlg;
        }

    }

    private void loadItems() {

        showLoadingDlg();
        // The second argument is always an empty string. The callback parses the raw result and
        // hands the list to loadList, which also closes the dialog shown above.
        GoodsApi.getInstance().userList(userId, "" ,
              pageIdx,
              new OnTaskCompleted() {

                  @Override
                  public void onTaskCompleted(String result) {
                      ArrayList<GoodsItem> slist = GoodsItemList.parse(result);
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
     * Stops both the refresh and load-more indicators, since either may have started this load,
     * then appends the page and closes the dialog. A page with items keeps the footer for further
     * loading, while a page of 0 items hides it.
     */
    protected void loadList(ArrayList<GoodsItem> slist) {
        listView.stopLoadMore();
        listView.stopRefresh();

        listItemAdapter.addItemLast(slist);
        listItemAdapter.notifyDataSetChanged();

        closeLoadingDlg();

        if (slist.size() > 0) {
            listView.showFooter();
        } else {
            listView.hideFooter();
        }
    }

    private void closeLoadingDlg() {
        Dialog dlg = getLoadingDlg();
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    @Override
    public void onRefresh() {
        // Clearing first resets pageIdx, so the reload fetches page 0 into an empty adapter.
        clear();
        loadItems();
    }



    /**
     * Always 0, so getSearchItem uses the adapter position unchanged.
     */
    public int getHeaderCount() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.main_fragment_image, container, false);

        listView = (XListView) v.findViewById(R.id.item_list);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        // The fragment handles refresh, load-more and item clicks itself; a listener set later
        // through setOnItemClickListener takes over item clicks on the list.
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);

        // Passing this makes image-area taps in the adapter arrive at loadItem.
        listItemAdapter = new GoodsUserAdapter(this);

        listView.setAdapter(listItemAdapter);

        loadItems();

        return v;
    }

    /**
     * Only stores the listener; nothing in this class calls it.
     */
    public void setOnRefreshListener(PullToRefreshListView.OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(PullRefreshAndLoadMoreListView.OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        if (listView != null) {
        }
    }

    /**
     * Before the view exists the listener is only stored and reached through onItemClick; once the
     * list exists it is set on the list directly, in place of the fragment.
     */
    public void setOnItemClickListener(PLA_AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
        if (listView != null) {

            listView.setOnItemClickListener(listener);
        }
    }

    public GoodsItem getSearchItem(int position) {
        listView.getHeaderViewsCount();

        // Looks up the adapter's appended copy of items, which matches row order as long as rows
        // are only added at the end.
        GoodsItem item = listItemAdapter.getSearchItem(position + getHeaderCount());

        return item;
    }

    /**
     * The id and title arguments are not used; the item is fetched again by position and its own
     * id and title go to GoodsDetailActivity.
     */
    @Override
    public void loadItem(int position, String id, String title) {
        GoodsItem item = getSearchItem(position);

        if (item != null) {

            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
            intent.putExtra("id", item.getId());
            intent.putExtra("title", item.getTitle());

            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        // Forwards to the stored listener if any; with none set, item clicks do nothing here.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(parent, view, position, id);

        }
    }

    /**
     * Takes effect at the next loadItems; the first load in onCreateView uses whatever value is
     * set by then.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
