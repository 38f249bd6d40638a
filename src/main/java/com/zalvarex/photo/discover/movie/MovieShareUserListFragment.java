/*
 * Lists the movies shared by one user, in pages, with pull-to-refresh and load-more. The host sets
 * userId before the first load. The fragment writes the id to its saved state and reads it back in
 * onCreate, so after recreation onCreateView can reload the same user's list. pageIdx works as in
 * the other share lists: 0 plus a cleared adapter for a fresh load, and plus one before each
 * load-more. Every response is appended through onQueryCompleted, which needs the view created
 * first.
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
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

public class MovieShareUserListFragment extends Fragment {

    private PullRefreshAndLoadMoreListView listView = null;
    private MovieListItemAdapter listAdapter = null;

    int type = 0;
    int pageIdx = 0;
    /**
     * The user id stays empty until setUserId is called or saved state restores it, and every
     * request sends the value current at that moment.
     */
    String userId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // getString falls back to the current value when the key is missing, so a bundle
            // without it leaves the id empty.
            userId = savedInstanceState.getString("userId", userId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The id is saved so that a recreated fragment can request the same user's list without
        // help from its host.
        outState.putString("userId", userId);
    }

    public void loadFirstPage() {
        pageIdx = 0;
        clear();

        MovieApi.getInstance().userShareList(userId, pageIdx, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                onQueryCompleted(result);
            }
        });
    }

    private void loadItems() {
        MovieApi.getInstance().userShareList(userId, pageIdx, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                onQueryCompleted(result);
            }
        });
    }

    /**
     * The rows are appended rather than replaced, so fresh loads rely on the clear() done before
     * them. Both indicators are ended whichever gesture started the load.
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

        // On first creation the host has already called loadFirstPage, so nothing is sent here.
        // After recreation the host sends nothing, so this reload, using the id restored in
        // onCreate, fills the list. It runs after the list view and adapter exist, so clear() and
        // the response can reach them.
        if (savedInstanceState != null) {
            loadFirstPage();
        }

        return v;
    }

    protected void onItemClickStart(AdapterView<?> parent, View view, int pos, long rowId) {
        MovieListItem item = getItem(pos);
        String title = item.getTitle();

        Intent intent = new Intent(getActivity(), MovieDetailActivity.class);
        intent.putExtra("id", item.getId());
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
     * Header rows are counted in the list view's positions, so they are subtracted before reading
     * the adapter.
     */
    public MovieListItem getItem(int position) {
        int hcnt = listView.getHeaderViewsCount();
        MovieListItem item = listAdapter.getItem(position - hcnt);
        return item;
    }

    /**
     * This must be called before loadFirstPage for the first request to carry the id. A later
     * change affects only later requests and leaves the rows already shown.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
