/*
 * Shows the user's friends as a checkable list for choosing share targets. onCreateView builds the
 * list and its adapter and hooks pull-to-refresh to doOnRefresh, which empties the adapter and
 * then calls loadItems. The API reply is parsed in the callback and handed to loadFriends, which
 * appends rows and ends both loading indicators. Load-more and item clicks do nothing, and callers
 * read the selection with getCheckUsers.
 */
package com.zalvarex.photo.browser.share;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.api.FriendListJson;
import com.zalvarex.photo.api.ListItemUser;
import com.zalvarex.photo.api.UserFriendApi;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.widget.pullrefresh.PullRefreshAndLoadMoreListView;
import com.zalvarex.photo.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

public class FriendsTargetFragment extends Fragment {
	
	private PullRefreshAndLoadMoreListView listView = null;
	
	private FriendsTargetListAdapter listItemAdapter = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.main_fragment_list,container, false);
		listView = (PullRefreshAndLoadMoreListView) v.findViewById(R.id.item_list);
		listItemAdapter = new FriendsTargetListAdapter(getActivity());
		listView.setAdapter(listItemAdapter);

		listView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				doOnLoadMore();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}

		});

		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				doOnRefresh();
			}
		});
		return v;
	}
	
	protected void doOnRefresh() {
		clear();
		loadItems();
	}

	/**
	 * Only clear resets this; no request reads it.
	 */
	int pageIdx = 0;
	
	public void clear() {
		pageIdx = 0;
		if (listItemAdapter != null) {
			listItemAdapter.clear();
			listItemAdapter.notifyDataSetChanged();
		}
	}
	
	protected void doOnLoadMore() {
	}

	public void loadItems(){
		// Each call fetches the whole friend list in one request. Results are appended, so callers
		// clear first to avoid duplicate rows, as doOnRefresh does.
		UserFriendApi.getInstance().getFriends(new OnTaskCompleted(){

			@Override
			public void onTaskCompleted(String result) {
				ArrayList<ListItemUser> slist = FriendListJson.readItems(result);

				loadFriends(slist);
			}
		});
	}
	
	protected void loadFriends(ArrayList<ListItemUser> slist) {
		// An empty or unparsable result adds nothing. The refresh and load-more indicators are
		// completed in every case.
		if (slist != null && slist.size() > 0) {

			listItemAdapter.addItemList(slist);
			listItemAdapter.notifyDataSetChanged();
		}
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}

	/**
	 * Before onCreateView has created the adapter, this returns a new empty list, never null.
	 */
	public ArrayList<ListItemUser> getCheckUsers() {
		if(listItemAdapter!=null){
			return listItemAdapter.getCheckedUsers();
		}
		return new ArrayList<ListItemUser>();
	}
	
}
