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

/**
 * One tab of BookHomeActivity: the catalogue books of one first-level type (t0; none for 全部),
 * page by page from page 0. A row opens BookDetailActivity.
 */
public class BookListFragment extends Fragment {

	private PullRefreshAndLoadMoreListView listView = null;
	private BookListItemAdapter listAdapter = null;
	int pageIdx = 0;
	String type0 = "";

	public BookListFragment() {
	}

	public void setType0(String type0) {
		this.type0 = type0 == null ? "" : type0;
	}

	public void loadItems() {
		ArrayList<NameValuePair> queryMap = new ArrayList<NameValuePair>();
		queryMap.add(new NameValuePair("p", String.valueOf(pageIdx)));
		if (type0.length() > 0) {
			queryMap.add(new NameValuePair("t0", type0));
		}
		BookApi.getInstance().query(queryMap, new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				onQueryCompleted(result);
			}
		});
	}

	protected void onQueryCompleted(String result) {
		if (listAdapter == null) {
			return;
		}
		ArrayList<BookListItem> list = BookListParser.parse(result);
		if (list != null) {
			listAdapter.addList(list);
			listAdapter.notifyDataSetChanged();
		}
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemClickStart(position);
			}
		});

		pageIdx = 0;
		loadItems();
		return v;
	}

	protected void onItemClickStart(int pos) {
		BookListItem item = getItem(pos);
		if (item == null) {
			return;
		}
		Intent intent = new Intent(getActivity(), BookDetailActivity.class);
		intent.putExtra("id", item.getId());
		intent.putExtra("title", item.getTitle());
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
		}
	}

	public BookListItem getItem(int position) {
		int idx = position - listView.getHeaderViewsCount();
		if (idx < 0 || idx >= listAdapter.getCount()) {
			return null;
		}
		return listAdapter.getItem(idx);
	}
}
