/*
 * Shows a paged list of pubno entries loaded from PubnoApi, with pull-to-refresh and load-more,
 * and opens a tapped entry in the in-app browser. Each request sends only the page index "p", and
 * each response is parsed by PubnoListParser and appended to the adapter. For that reason a first
 * load or a refresh clears the adapter before querying. pageIdx is the shared paging state:
 * loadFirstPage and onRefreshStart reset it to 0, and onLoadMoreStart increments it. onCreateView
 * creates the list view and adapter and then starts the first load, and every callback relies on
 * those objects existing.
 */
package com.zalvarex.photo.pubplatform.pubno;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.discover.movie.MovieTabSelectClass;
import com.zalvarex.photo.discover.movie.MovieTabSelectLoc;
import com.zalvarex.photo.discover.movie.MovieTabSelectSort;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.map.shop.view.ExpandTabView;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class PubnoListFragment extends Fragment {
    private PullRefreshAndLoadMoreListView listView = null;
    private PubnoListItemAdapter listAdapter = null;

    int type = 0;

    private ExpandTabView expandTabView;
    private MovieTabSelectClass viewLeft;
    private MovieTabSelectLoc viewMiddle;
    private MovieTabSelectSort viewRight;

    /**
     * Views whose index in this list is the tab position that getPositon returns.
     */
    private ArrayList<View> mViewArray = new ArrayList<>();

    /**
     * Resets to page 0 and empties the adapter before the request, so the rows that
     * onQueryCompleted appends start from an empty list.
     */
    public void loadFirstPage() {
        pageIdx = 0;
        clear();
        ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new NameValuePair("p", String.valueOf(pageIdx)));
        PubnoApi.getInstance().query(list,
                new OnTaskCompleted() {
                    @Override
                    public void onTaskCompleted(String result) {
                        onQueryCompleted(result);
                    }
                });
    }

    HashMap<String, String> queryMap = new HashMap<>();
    /**
     * Zero-based page number sent as "p"; after two load-more gestures following a refresh it is
     * 2.
     */
    int pageIdx = 0;
    boolean searching = false;

    /**
     * Requests the page in pageIdx without clearing anything. The caller decides whether to reset
     * and clear first.
     */
    private void loadItems() {

        ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new NameValuePair("p", String.valueOf(pageIdx)));
        PubnoApi.getInstance().query(list,
                new OnTaskCompleted() {
                    @Override
                    public void onTaskCompleted(String result) {
                        onQueryCompleted(result);
                    }
                });

    }

    /**
     * Runs when the POST finishes. It appends rather than replaces, so page 1 rows follow page 0
     * rows. It ends both the refresh and the load-more indicators, whichever gesture started the
     * request.
     */
    protected void onQueryCompleted(String result) {
        ArrayList<PubnoListItem> list = PubnoListParser.parse(result);
        listAdapter.addList(list);
        listAdapter.notifyDataSetChanged();
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }


    /**
     * The null check covers calls made before onCreateView has created the adapter.
     */
    public void clear() {
        if (listAdapter != null) {
            listAdapter.clear();
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pubno_main_fragment_list, container, false);

        listView = (PullRefreshAndLoadMoreListView) v.findViewById(R.id.item_list);
        listAdapter = new PubnoListItemAdapter(getActivity());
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

        // The first page is requested only after listView and listAdapter exist, because
        // onQueryCompleted uses both.
        loadFirstPage();

        return v;
    }


    /**
     * Closes the expanded tab, then sets showText as the title of the tab whose view this is.
     * Nothing is set when the view is not in mViewArray or the title already matches.
     */
    private void onRefresh(View view, String showText) {

        expandTabView.onPressBack();
        int position = getPositon(view);
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
        }

    }

    /**
     * Matches by identity (==), not equals, and returns -1 when the view is not found.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Maps the list position to an adapter item, then opens BrowserMainActivity with the URL that
     * ServerConfig builds from the item id, and the item title, as extras.
     */
    protected void onItemClickStart(AdapterView<?> parent, View view, int pos, long id) {

        PubnoListItem item = getItem(pos);
        String id2 = item.getId();
        String title = item.getTitle();

        Intent intent = new Intent(getActivity(),
                BrowserMainActivity.class);
        intent.putExtra("url", ServerConfig.getPubNoUrl(id2));
        intent.putExtra("title", title);
        startActivity(intent);

    }

    /**
     * A refresh restarts paging: page 0, empty adapter, then a load.
     */
    void onRefreshStart() {
        pageIdx = 0;
        clear();

        loadItems();
    }


    /**
     * Increments before loading, so the request asks for the next page; pageIdx 0 becomes 1.
     */
    void onLoadMoreStart() {
        pageIdx++;
        queryMap.put("p", "" + pageIdx);

        loadItems();
    }


    /**
     * ListView positions count header views, so they are subtracted; with one header, position 1
     * maps to adapter index 0.
     */
    public PubnoListItem getItem(int position) {
        int hcnt = listView.getHeaderViewsCount();
        PubnoListItem item = listAdapter.getItem(position - hcnt);
        return item;
    }


}
