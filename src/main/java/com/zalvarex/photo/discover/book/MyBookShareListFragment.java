/*
 * Lists the user's own shared books in pages from BookApi.myShareList, using a zero-based page
 * index, and appends each parsed page to a pull-to-refresh list. Only the first onCreateView of a
 * fragment instance makes the adapter; later view rebuilds reuse it, so rows already loaded stay.
 * A fragment restored from saved state starts with no adapter and loads page 0 itself. Tapping a
 * row opens the book detail screen with the item's book id and title.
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
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

public class MyBookShareListFragment extends Fragment {

	private PullRefreshAndLoadMoreListView listView = null;
	private BookListItemAdapter listAdapter = null;
	int type = 0;
	int pageIdx = 0;

	public MyBookShareListFragment() {
	}

	// load items
	public void loadFirstPage() {

		pageIdx = 0;
		// clear does nothing before onCreateView, as happens when the activity calls this on a new
		// fragment.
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

	protected void onQueryCompleted(String result) {
		// Rows are appended, so refresh and first load must clear the adapter before their
		// requests.
		ArrayList<BookListItem> list = BookListParser.parse(result);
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
		// A null adapter means this instance has had no view yet; a rebuilt view on the same
		// instance reuses the existing adapter and its rows.
		if (listAdapter == null) {
			listAdapter = new BookListItemAdapter(getActivity());
			// No adapter plus a saved state means a restored instance that its activity did not
			// load, so it fetches page 0 here; on a fresh start the activity has already made that
			// request.
			if (savedInstanceState != null) {
				loadFirstPage();
			}
		}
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onItemClickStart(parent, view, position, id);
			}

		});

		return v;
	}

	protected void onItemClickStart(AdapterView<?> parent, View view, int pos,
			long rowId) {

		BookListItem item = getItem(pos);
		// The detail screen gets the item's book id, not its getId value.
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

	void onLoadMoreStart() {
		// After page 0 has loaded, one load-more gesture requests page 1.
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
}
