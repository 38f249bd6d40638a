/*
 * Pages through BookApi.query for one fixed group, appending each parsed page to a pull-to-refresh
 * list that has no row click handler. Pulling down clears the list and reloads page 0, and
 * scrolling to the end advances the page. When the view is rebuilt from saved state, onCreateView
 * refreshes on its own, since its new adapter starts out empty.
 */
package com.zalvarex.photo.discover.book;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvarex.photo.R;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

public class BookType1ListFragment extends Fragment {

	private PullRefreshAndLoadMoreListView listView = null;
	private BookListItemAdapter listAdapter = null;
	int pageIdx = 0;

	public BookType1ListFragment() {
	}

	// load items
	public void loadItems() {
		ArrayList<NameValuePair> queryMap = new ArrayList<NameValuePair>();

		// The group id is a fixed literal, so every host of this fragment lists the same group.
		queryMap.add(new NameValuePair("groupId", "53c4ed420cf2b67a4a9965c7"));
		// The zero-based page comes from pageIdx, which callers set or advance first.
		queryMap.add(new NameValuePair("p", String.valueOf(pageIdx)));
		BookApi.getInstance().query(queryMap, new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				onQueryCompleted(result);
			}
		});
	}

	protected void onQueryCompleted(String result) {
		ArrayList<BookListItem> list = BookListParser.parse(result);
		// Rows are appended, so a refresh must clear the adapter before its request.
		listAdapter.addList(list);
		listAdapter.notifyDataSetChanged();
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();

	}

	/**
	 * On create view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.main_fragment_list, container, false);

		listView = (PullRefreshAndLoadMoreListView) v
				.findViewById(R.id.item_list);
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

		// A non-null saved state means the fragment was restored, and its hosting activity skips
		// loadItems in that case, so the fresh, empty adapter is refilled from page 0 here.
		if (savedInstanceState != null) {
			onRefreshStart();
		}

		return v;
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
		// There is no null check here, so this may run only after onCreateView has built the
		// adapter; onRefreshStart depends on that.
		listAdapter.clear();
		listAdapter.notifyDataSetChanged();
	}

	public BookListItem getItem(int position) {
		// Header views shift every row, so with one header, list position 3 becomes adapter index
		// 2.
		int hcnt = listView.getHeaderViewsCount();
		BookListItem item = listAdapter.getItem(position - hcnt);
		return item;
	}
}
