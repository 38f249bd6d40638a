package com.zalvarex.photo.discover.pic.album.list;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.PicApi;
import com.zalvarex.photo.discover.pic.models.PicItemList;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.widget.swipelistview.SwipeListView;

import java.util.ArrayList;

/**
 * A list of albums, page by page: Type_My lists the logged-in user's albums
 * (/api/pic/album/my/pub), Type_User the albums of setUserId's user (/api/pic/album/user/pub).
 * Each row (PicAlbumListItemView) opens its album on a tap.
 */
public class PicAlbumListFragment extends Fragment {

	public static final int Type_My = 0;
	public static final int Type_User = 1;

	protected PicAlbumListAdapter listAdapter = new PicAlbumListAdapter();
	protected SwipeRefreshLayout swipeLayout;
	protected SwipeListView mListView;
	TextView emptyView = null;

	int currentPage = 0;
	boolean hasMore = true;
	boolean dataLoading = false;
	int loadGeneration = 0;

	private int type = Type_My;
	private String userId = "";
	private String userName = "";

	public PicAlbumListFragment() {
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * The owner name shown on rows whose reply carries none (Type_User).
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.pic_album_list, container, false);

		emptyView = (TextView) v.findViewById(R.id.empty_tv);
		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		mListView = (SwipeListView) v.findViewById(R.id.listview);

		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				doRefresh();
			}
		});

		listAdapter.setUserId(getListUserId());
		mListView.setAdapter(listAdapter);
		// A recreated view keeps the rows already in the adapter.
		if (currentPage == 0) {
			loadData(currentPage++);
		}

		mListView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasMore && !dataLoading) {
					loadData(currentPage++);
				}
			}
		});
		return v;
	}

	/**
	 * The user whose albums are listed.
	 */
	private String getListUserId() {
		return type == Type_User ? userId : PreferenceUtils.getUserId();
	}

	private void loadData(int index) {
		dataLoading = true;
		if (MainApp.getInstance().isNetworkAvailable()) {
			loadItemList(index);
		} else {
			currentPage = index;
			mListView.onBottomComplete();
			swipeLayout.setRefreshing(false);
			dataLoading = false;
		}
	}

	private void loadItemList(int page) {
		final int generation = loadGeneration;
		OnTaskCompleted listener = new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				if (getActivity() != null && generation == loadGeneration) {
					getResult(result);
				}
			}
		};
		if (type == Type_User) {
			PicApi.getInstance().userAlbumPub(userId, page, listener);
		} else {
			PicApi.getInstance().myAlbumPub("", page, listener);
		}
	}

	/**
	 * A failed request (null) or an empty page ends the list; the empty text tells the two apart
	 * while the list has no rows.
	 */
	protected void getResult(String result) {
		swipeLayout.setRefreshing(false);
		dataLoading = false;

		ArrayList<PicListItem> list = PicItemList.parse(result);
		if (list == null || list.size() == 0) {
			hasMore = false;
			if (listAdapter.getCount() == 0) {
				emptyView.setText(getString(list == null ? R.string.error_request_pull_refresh
						: R.string.main_empty_result));
				emptyView.setVisibility(View.VISIBLE);
			}
		} else {
			hasMore = true;
			emptyView.setVisibility(View.GONE);
			// A row without an owner name (getUserName falls back to the id) takes the listed
			// user's name.
			if (type == Type_User && userName != null && !userName.isEmpty()) {
				for (PicListItem item : list) {
					if (item.getUserName().equals(item.getUserId())) {
						item.setUserName(userName);
					}
				}
			}
			listAdapter.appendList(list);
		}
		mListView.setHasMore(hasMore);
		mListView.onBottomComplete();
	}

	public void doRefresh() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				runRefresh();
			}
		}, 1000);
	}

	protected void runRefresh() {
		if (getActivity() == null) {
			return;
		}
		hasMore = true;
		currentPage = 0;
		loadGeneration++;
		listAdapter.clear();
		loadData(currentPage++);
	}
}
