/*
 * Shows the current user's browsing history as a paged list with pull-to-refresh and load-more.
 * Both gestures end in loadItems, which reads one page of up to 24 items for pageIdx from the
 * history database and appends it to the adapter; refresh first resets pageIdx and empties the
 * adapter, while load-more advances pageIdx. Tapping a row hands its URL back to the calling
 * activity as an OK result and closes the screen.
 */
package com.zalvarex.photo.browser.history;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.browser.database.HistoryDatabase;
import com.zalvarex.photo.browser.database.HistoryItem;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;

import java.util.List;

public class HistoryListFragment extends Fragment {

    private PullRefreshAndLoadMoreListView listView = null;
    private HistoryListAdapter listAdapter = null;

    /**
     * Zero-based page number of the last page requested; 0 after refresh, +1 per load-more, and
     * stepped back when a page comes back empty.
     */
    int pageIdx = 0;


    public HistoryListFragment() {
    }

    /**
     * Reads page pageIdx of up to 24 items and appends it. An empty page leaves the list as it is,
     * stops the indicators and steps pageIdx back.
     */
    private void loadItems() {

        HistoryDatabase databaseHandler = HistoryDatabase.getInstance(MainApp.getContext());
        List<HistoryItem> items = databaseHandler.getLastItems(PreferenceUtils.getUserId(), pageIdx, 24);
        if (items.size() == 0) {
            if (pageIdx > 0) {
                // Stepping back keeps the counter on the last page that had data: if page 2 is
                // empty, pageIdx returns to 1 and the next load-more asks for page 2 again.
                pageIdx -= 1;
            }
            // Both indicators are stopped because this method serves both refresh and load-more,
            // and either one may be spinning.
            listView.onRefreshComplete();
            listView.onLoadMoreComplete();
            return;
        }
        listAdapter.addList(items);
        listAdapter.notifyDataSetChanged();
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Uses the same list layout as the hot-site list; R.id.item_list must be a
        // PullRefreshAndLoadMoreListView or the cast throws.
        View v = inflater.inflate(R.layout.zbrowser_site_list, container,
                false);
        listView = (PullRefreshAndLoadMoreListView) v.findViewById(R.id.item_list);
        listAdapter = new HistoryListAdapter(getActivity());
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

        // Loads the first page as soon as the view exists, before any gesture.
        loadItems();

        return v;
    }


    /**
     * Returns the tapped row's URL with EXTRA_ID_NEW_TAB set to false, so the receiver opens it in
     * the current tab; a null item leaves the screen open.
     */
    protected void onItemClickStart(AdapterView<?> arg0, View arg1, int pos, long arg3) {

        HistoryItem item = getItem(pos);
        if (item != null) {
            final Intent result = new Intent();
            result.putExtra("EXTRA_ID_NEW_TAB", false);
            result.putExtra("EXTRA_ID_URL", item.getUrl());
            // When this activity is embedded in a parent activity, the result is set on the
            // parent, since that is the one whose result reaches the caller.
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

        // Clearing before the reload keeps page 0 from being appended on top of the rows already
        // shown.
        clear();

        loadItems();
    }

    void onLoadMoreStart() {

        // Incremented before loading so loadItems asks for the next page; an empty result undoes
        // this step.
        pageIdx += 1;

        loadItems();

    }


    public void clear() {

        listAdapter.clear();
        listAdapter.notifyDataSetChanged();

    }

    public HistoryItem getItem(int position) {

        // List positions count header views and adapter indexes do not, so the header count is
        // subtracted: with one header, position 3 maps to adapter index 2.
        int hcnt = listView.getHeaderViewsCount();

        HistoryItem item = listAdapter.getItem(position - hcnt);

        return item;

    }

}
