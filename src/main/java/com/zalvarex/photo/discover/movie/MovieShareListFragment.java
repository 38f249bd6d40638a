/*
 * Shows a paged list of shared movies with pull-to-refresh, load-more and a text search. pageIdx
 * is the state the loaders share: loadFirstPage and a refresh set it to 0 and clear the adapter,
 * and load-more raises it before asking MovieApi for the next page. Every response, from paging or
 * from search, goes through onQueryCompleted, which appends the parsed items and ends both loading
 * indicators. Tapping a row opens MovieDetailActivity with the item's id and title. onCreateView
 * must have run before any response arrives, because onQueryCompleted uses the list view and
 * adapter it creates.
 */
package com.zalvarex.photo.discover.movie;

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

public class MovieShareListFragment extends Fragment {

    private PullRefreshAndLoadMoreListView listView = null;
    private MovieListItemAdapter listAdapter = null;

    int type = 0;
    /**
     * This is the zero-based page to request next. It is set to 0 before a fresh load and raised
     * by one before each load-more request.
     */
    int pageIdx = 0;
    /**
     * This is true from the moment a search is sent until its response arrives. Meanwhile search
     * sends no new request, though it still clears the list.
     */
    boolean searching = false;

    public void loadFirstPage() {
        pageIdx = 0;
        clear();

        MovieApi.getInstance().shareList(pageIdx, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                onQueryCompleted(result);
            }
        });
    }

    private void loadItems() {
        MovieApi.getInstance().shareList(pageIdx, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                onQueryCompleted(result);
            }
        });
    }

    /**
     * The parsed items are appended rather than replacing the rows, so any caller that starts over
     * must clear the adapter first. Both indicators are ended whichever gesture started the load.
     */
    protected void onQueryCompleted(String result) {
        ArrayList<MovieListItem> list = MovieListParser.parse(result);
        listAdapter.addList(list);
        listAdapter.notifyDataSetChanged();

        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.main_fragment_list, container, false);

        listView = (PullRefreshAndLoadMoreListView) v.findViewById(R.id.item_list);
        listAdapter = new MovieListItemAdapter(getActivity());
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                onItemClickStart(parent, view, position, rowId);
            }
        });

        return v;
    }

    protected void onItemClickStart(AdapterView<?> parent, View view, int pos, long rowId) {
        MovieListItem item = getItem(pos);
        String id = item.getId();
        String title = item.getTitle();

        Intent intent = new Intent(getActivity(), MovieDetailActivity.class);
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
        pageIdx++;
        loadItems();
    }

    public void clear() {
        if (listAdapter != null) {
            listAdapter.clear();
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Positions from the list view count header rows, so the header count is subtracted. With one
     * header, a tap at position 3 reads adapter item 2.
     */
    public MovieListItem getItem(int position) {
        int hcnt = listView.getHeaderViewsCount();
        MovieListItem item = listAdapter.getItem(position - hcnt);
        return item;
    }

    public void search(String text) {
        clear();
        pageIdx = 0;

        // The list is cleared and the page reset before this check. So text entered while another
        // search is pending empties the list and sends nothing; the pending response then fills it
        // with the earlier query's results.
        if(searching != true) {
            searching = true;
            ArrayList<NameValuePair> queryMap = new ArrayList<NameValuePair>();
            // Searches always ask for page 0 under the p key, with the text under q.
            queryMap.add(new NameValuePair("p", String.valueOf(pageIdx)));
            queryMap.add(new NameValuePair("q", text));

            MovieApi.getInstance().search(queryMap, new OnTaskCompleted() {
                @Override
                public void onTaskCompleted(String result) {
                    searching = false;
                    onQueryCompleted(result);
                }
            });
        }
    }
}
