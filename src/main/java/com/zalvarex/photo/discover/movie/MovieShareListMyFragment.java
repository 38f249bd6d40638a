/*
 * Shows the current user's shares as a paged list with pull-to-refresh and load-more. Requests go
 * to BookApi.myShareList and carry only the page index. Replies are parsed by BookListParser into
 * BookListItem rows for a BookListItemAdapter. pageIdx is shared by the loaders: a first load or a
 * refresh sets it to 0 and clears the rows, and load-more raises it first. Every response lands in
 * onQueryCompleted, so onCreateView must already have created the list view and adapter when it
 * arrives.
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
import com.zalvarex.photo.discover.book.BookApi;
import com.zalvarex.photo.discover.book.BookDetailActivity;
import com.zalvarex.photo.discover.book.BookListItem;
import com.zalvarex.photo.discover.book.BookListItemAdapter;
import com.zalvarex.photo.discover.book.BookListParser;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

public class MovieShareListMyFragment extends Fragment {

    private PullRefreshAndLoadMoreListView listView = null;
    private BookListItemAdapter listAdapter = null;

    int type = 0;
    /**
     * This is the zero-based page the next request asks for.
     */
    int pageIdx = 0;

    public void loadFirstPage() {
        pageIdx = 0;
        clear();

        BookApi.getInstance().myShareList(pageIdx, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                onQueryCompleted(result);
            }
        });
    }

    private void loadItems() {
        BookApi.getInstance().myShareList(pageIdx, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                onQueryCompleted(result);
            }
        });
    }

    /**
     * The new rows are appended to those already shown, which is why loadFirstPage and
     * onRefreshStart clear first. Both indicators are ended whichever gesture started the load.
     */
    protected void onQueryCompleted(String result) {
        ArrayList<BookListItem> list = BookListParser.parse(result);
        listAdapter.addList(list);
        listAdapter.notifyDataSetChanged();

        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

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
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                onItemClickStart(parent, view, position, rowId);
            }
        });

        return v;
    }

    /**
     * Opens the book detail screen, keyed by the item's getBookId and titled with its title.
     */
    protected void onItemClickStart(AdapterView<?> parent, View view, int pos, long rowId) {
        BookListItem item = getItem(pos);
        String id = item.getBookId();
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

    /**
     * The page is raised before requesting, so the first load-more after a refresh asks for page
     * 1, and its rows are added below the ones already shown.
     */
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
     * The list view's positions include header rows, so the header count is subtracted to get the
     * adapter index.
     */
    public BookListItem getItem(int position) {
        int hcnt = listView.getHeaderViewsCount();
        BookListItem item = listAdapter.getItem(position - hcnt);
        return item;
    }
}
