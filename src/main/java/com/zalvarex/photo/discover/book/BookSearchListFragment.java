/*
 * Shows book search results in a pull-to-refresh list that pages through BookApi.search. Each
 * request carries the zero-based page number as "p" and, once search has run, the query as "q".
 * Every response is parsed and appended to the adapter, and then both list indicators are reset.
 * Pulling down starts again at page 0, and scrolling to the end asks for the next page; the stored
 * search text carries over to both. Tapping a row opens the book detail screen with the item's id
 * and title.
 */
package com.zalvarex.photo.discover.book;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

public class BookSearchListFragment extends Fragment {

    private PullRefreshAndLoadMoreListView listView = null;
    private BookListItemAdapter listAdapter = null;
    int type = 0;
    int pageIdx = 0;
    boolean searching = false;
    /**
     * Null means no query, and loadItems then leaves out "q"; a non-null value keeps filtering
     * every refresh and load-more page until loadFirstPage clears it.
     */
    String searchText = null;

    public BookSearchListFragment() {
    }

    // load items
    public void loadFirstPage() {

        pageIdx = 0;
        // Clearing the text here means pages loaded later by refresh or load more are also
        // unfiltered.
        searchText = null;
        // clear does nothing until onCreateView has built the adapter, so this call is harmless on
        // a fragment that has no view yet.
        clear();

        ArrayList<NameValuePair> queryMap = new ArrayList<NameValuePair>();
        queryMap.add(new NameValuePair("p", String.valueOf(pageIdx)));
        BookApi.getInstance().search(queryMap, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                onQueryCompleted(result);
            }
        });
    }

    /**
     * Requests whatever page pageIdx holds, so callers set or advance pageIdx before calling this.
     */
    private void loadItems() {
        ArrayList<NameValuePair> queryMap = new ArrayList<NameValuePair>();
        queryMap.add(new NameValuePair("p", String.valueOf(pageIdx)));
        if (searchText != null) {
            queryMap.add(new NameValuePair("q", searchText));
        }
        BookApi.getInstance().search(queryMap, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                onQueryCompleted(result);
            }
        });
    }

    protected void onQueryCompleted(String result) {
        // The parsed rows are appended, never swapped in, so any path that starts over must clear
        // the adapter before its request; page 0 with 10 rows and then page 1 with 10 rows shows
        // 20.
        ArrayList<BookListItem> list = BookListParser.parse(result);
        listAdapter.addList(list);
        listAdapter.notifyDataSetChanged();
        // Both indicators are reset after every response, because this one callback serves
        // refresh, load more and search alike.
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    /**
     * On create view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.main_fragment_list, container, false);

        listView = (PullRefreshAndLoadMoreListView) v.findViewById(R.id.item_list);
        listAdapter = new BookListItemAdapter(getActivity());
        listView.setAdapter(listAdapter);
        listView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickStart(parent, view, position, id);
            }
        });

        return v;
    }

    /**
     * pos is the raw list position, header rows included; getItem maps it to an adapter index.
     */
    protected void onItemClickStart(AdapterView<?> parent, View view, int pos, long rowId) {

        BookListItem item = getItem(pos);
        String id = item.getId();
        String title = item.getTitle();

        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        startActivity(intent);

    }

    void onRefreshStart() {
        pageIdx = 0;
        clear();
        loadItems();
    }

    void onLoadMoreStart() {
        // After page 0 has loaded, one load-more gesture sends p=1 with the same searchText.
        pageIdx++;
        loadItems();
    }

    public void clear() {
        if (listAdapter != null) {
            listAdapter.clear();
            listAdapter.notifyDataSetChanged();
        }

    }

    public BookListItem getItem(int position) {
        // Header views shift every row, so with one header, list position 3 becomes adapter index
        // 2.
        int hcnt = listView.getHeaderViewsCount();
        BookListItem item = listAdapter.getItem(position - hcnt);
        return item;
    }

    public void search(String text) {

        // While a search request is pending, further calls are dropped; only that request's
        // callback clears the flag.
        if (searching) {
            return;
        }

        searching = true;
        // The text is stored before the request so that later refresh and load-more pages repeat
        // the same query.
        searchText = text;
        pageIdx = 0;
        clear();

        ArrayList<NameValuePair> queryMap = new ArrayList<NameValuePair>();
        queryMap.add(new NameValuePair("p", String.valueOf(pageIdx)));

        queryMap.add(new NameValuePair("q", text));
        BookApi.getInstance().search(queryMap, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                // The flag is cleared before the results are processed, so another search can
                // start once this response arrives.
                searching = false;
                onQueryCompleted(result);
            }
        });
    }
}
