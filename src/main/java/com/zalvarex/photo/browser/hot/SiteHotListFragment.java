/*
 * Shows a paged list of hot sites fetched through SiteHotApi, with pull-to-refresh and load-more.
 * loadItems sends queryTag and pageIdx to the API, and the response text comes back through an
 * OnTaskCompleted callback into onQueryCompleted, which parses it and appends the page. Refresh
 * resets pageIdx and empties the adapter before querying; load-more advances pageIdx first.
 * Tapping a row returns its site address to the calling activity as an OK result and closes the
 * screen.
 */
package com.zalvarex.photo.browser.hot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

public class SiteHotListFragment extends Fragment {

    private PullRefreshAndLoadMoreListView listView = null;
    private SiteHotListItemAdapter listAdapter = null;
    /**
     * Sent unchanged with every query; nothing in this class assigns it.
     */
    private String queryTag = "";

    /**
     * Zero-based page number of the last page requested; reset by refresh, advanced by load-more,
     * stepped back on an empty result.
     */
    int pageIdx = 0;

    public SiteHotListFragment() {
    }

    private void loadItems() {

        // The list is only updated when the callback fires, so the indicators keep spinning until
        // onQueryCompleted runs.
        SiteHotApi.getInstance().query(queryTag, pageIdx, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                onQueryCompleted(result);
            }
        });

    }

    /**
     * A null or empty parse result stops both pull indicators, steps pageIdx back and returns
     * without touching the list. Otherwise the page is appended and both pull indicators are stopped.
     */
    protected void onQueryCompleted(String result) {

        ArrayList<SiteHotListItem> list = SiteHotListParser.parse(result);
        if (list == null || list.size() == 0) {
            listView.onRefreshComplete();
            listView.onLoadMoreComplete();
            // Stepping back lets the next load-more retry the same page: an empty page 3 leaves
            // pageIdx at 2, and the next gesture asks for 3 again.
            if (pageIdx > 0) {
                pageIdx -= 1;
            }
            return;
        }

        listAdapter.addList(list);
        listAdapter.notifyDataSetChanged();
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.zbrowser_site_list, container,
                false);
        listView = (PullRefreshAndLoadMoreListView) v.findViewById(R.id.item_list);
        listAdapter = new SiteHotListItemAdapter(getActivity());
        listView.setAdapter(listAdapter);

        listView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Do the work to load more items at the end of list
                // here
                onLoadMoreStart();
            }
        });
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshStart();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                onItemClickStart(arg0, arg1, arg2, arg3);
            }
        });

        // Requests the first page as soon as the view exists.
        loadItems();

        return v;
    }


    protected void onItemClickStart(AdapterView<?> arg0, View arg1, int pos, long arg3) {

        SiteHotListItem item = getItem(pos);
        if (item != null) {
            final Intent result = new Intent();
            result.putExtra("EXTRA_ID_NEW_TAB", false);
            // The site string serves as the URL to open; EXTRA_ID_NEW_TAB false asks the receiver
            // to use the current tab.
            result.putExtra("EXTRA_ID_URL", item.getSite());
            // An embedded activity passes its result through its parent, so the result is set
            // there instead.
            if (getActivity().getParent() != null) {
                getActivity().getParent().setResult(Activity.RESULT_OK, result);
            } else {
                getActivity().setResult(Activity.RESULT_OK, result);
            }
            getActivity().finish();
        }
    }

    void onRefreshStart() {

        pageIdx = 0;

        // Clearing first keeps the refreshed page 0 from being appended after the rows already
        // shown.
        clear();

        loadItems();
    }

    void onLoadMoreStart() {

        // Advanced before the query so the callback's empty-result branch can undo it.
        pageIdx += 1;

        loadItems();

    }


    public void clear() {

        listAdapter.clear();
        listAdapter.notifyDataSetChanged();

    }

    public SiteHotListItem getItem(int position) {

        // Subtracts header views from the list position: with one header, position 2 maps to
        // adapter index 1.
        int hcnt = listView.getHeaderViewsCount();

        SiteHotListItem item = listAdapter.getItem(position - hcnt);

        return item;

    }

}
