/*
 * Shows a paged, pull-to-refresh list of users that match a query and a tag. A refresh or a new
 * search resets paging and asks SearchUserApi for page 0. Reaching the bottom of the list asks for
 * the next page, and loadList applies each response after UserListJson parses it. The fields
 * loading, hasMore, pageIdx and refreshGen are shared by these paths, and each reset bumps
 * refreshGen so that replies to older requests are dropped. init must be called with the host
 * activity before the view is created; otherwise no views are set up and no load starts.
 */
package com.zalvarex.photo.module.users;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.ListItemUser;
import com.zalvarex.photo.api.SearchUserApi;
import com.zalvarex.photo.api.UserFriendApi;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.contact.UsersCache;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.ToastUtil;
import com.zalvarex.photo.widget.swipelistview.SwipeListView;

import java.util.ArrayList;

public class UserListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	private Activity activity = null;

	protected SwipeRefreshLayout swipeLayout;
	protected SwipeListView mListView;
	protected ProgressBar mProgressBar;

	protected UserListAdapter listItemAdapter = null;

	TextView emptyView = null;

	/**
	 * Index of the next page to request; each request is sent with the current value, which is
	 * then increased by one.
	 */
	int pageIdx = 0;
	boolean loading = false;
	boolean hasMore = true;
	boolean isRefresh = true;
	/**
	 * Generation counter that each request captures; a callback whose captured value no longer
	 * matches is ignored.
	 */
	int refreshGen = 0;

	String userId = "";
	ListItemUser targetUser = null;

	String queryStr = "";
	private String tagName;

	public UserListFragment() {

	}

	public void init(Activity a) {
		activity = a;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_list, container, false);

		if (activity == null) {
		} else {
			swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
			mListView = (SwipeListView) v.findViewById(R.id.listview);
			mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
			emptyView = (TextView) v.findViewById(R.id.empty_tv);

			emptyView.setVisibility(View.GONE);

			mProgressBar.setVisibility(View.VISIBLE);

			swipeLayout.setOnRefreshListener(this);
			listItemAdapter = new UserListAdapter(activity);
			mListView.setAdapter(listItemAdapter);

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					UserListFragment.this.onItemClick(parent, view, position, id);
				}
			});

			// load the next page when the list is scrolled to the bottom
			mListView.setOnBottomListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// pageIdx is increased after loadItems has already read it, so the first
					// bottom hit after a refresh asks for page 1.
					if (hasMore && !loading) {
						loadItems();
						pageIdx++;
					}
				}
			});

			onRefresh();
		}

		return v;
	}

	/**
	 * Applies one response. A non-empty page is cached and appended, after clearing the old rows
	 * when clear is true, and paging stays on. A null list means the request failed and an empty
	 * list means no results. Both of those stop paging, and the matching message is shown only if
	 * the list is still empty.
	 */
	private void loadList(ArrayList<ListItemUser> slist, boolean clear) {
		// Responses can arrive after the fragment has left its activity, and getString below needs
		// an attached fragment.
		if (getActivity() == null) {
			return;
		}

		if (slist != null && slist.size() > 0) {
			for (int i = 0; i < slist.size(); i++) {
				UsersCache.getInstance().addUser(slist.get(i));
			}
			if (clear) {
				listItemAdapter.clear();
			}
			listItemAdapter.addItemList(slist);
			listItemAdapter.notifyDataSetChanged();

			mListView.onBottomComplete();
			swipeLayout.setRefreshing(false);
			mProgressBar.setVisibility(View.GONE);
			hasMore = true;
			mListView.setHasMore(hasMore);

			emptyView.setVisibility(View.GONE);
		} else {

			if (slist == null) {
				emptyView.setText(getString(R.string.error_request_pull_refresh));
			} else {
				emptyView.setText(getString(R.string.main_empty_result));
			}

			if (listItemAdapter != null && listItemAdapter.getCount() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			}

			hasMore = false;
			swipeLayout.setRefreshing(false);
			mProgressBar.setVisibility(View.GONE);
			mListView.setHasMore(hasMore);
			mListView.onBottomComplete();
		}
	}

	public void clear() {
		if (listItemAdapter != null) {
			listItemAdapter.clear();
			listItemAdapter.notifyDataSetChanged();
		}
		pageIdx = 0;
	}

	@Override
	public void onRefresh() {
		// The reload runs one second later on the thread that created this Handler.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				runRefresh();
			}
		}, 1000);
	}

	public void runRefresh() {
		hasMore = true;
		isRefresh = true;
		// Clearing loading lets the new request go out even while an older one is pending; the
		// generation check drops the older result.
		loading = false;
		pageIdx = 0;
		refreshGen++;
		clear();

		loadItems();
		pageIdx++;
	}

	private void loadItems() {
		// Only one request runs at a time; loading is cleared only by the callback of the current
		// generation or by a reset.
		if (!loading) {
			loading = true;
			final int gen = refreshGen;
			SearchUserApi.query(queryStr, tagName, pageIdx, new OnTaskCompleted() {
				@Override
				public void onTaskCompleted(String result) {
					if (gen != refreshGen) {
						return;
					}
					loading = false;
					ArrayList<ListItemUser> slist = UserListJson.parse(result);
					loadList(slist, false);
				}
			});
		}
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		// Positions from the list view count header rows and the adapter's list does not, so the
		// header count is subtracted first.
		int hcnt = mListView.getHeaderViewsCount();
		ListItemUser xinfo = listItemAdapter.getSearchItem(pos - hcnt);
		targetUser = xinfo;

		if (targetUser != null) {
			Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
			intent.putExtra("UserId", targetUser.getUserId());
			intent.putExtra("UserName", targetUser.getName());
			intent.putExtra("UserPhoto", targetUser.getPhotoImage());
			intent.putExtra("ChatId", targetUser.getChatId());
			getActivity().startActivity(intent);
		}

	}

	protected void onAddFriend(View v) {
		UserFriendApi.getInstance().addFriend(userId, new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				onAddFriendResult(userId, result);
			}
		});
	}

	/**
	 * Both branches show the server message; a reply that cannot be parsed shows nothing.
	 */
	protected void onAddFriendResult(String tagetId, String result) {
		JSONCallRet jret = JSONResult.parseRet(result);
		if (jret != null && jret.status == StatusCode.Api_OK) {
			ToastUtil.showMessage(jret.message);
		} else if (jret != null) {
			ToastUtil.showMessage(jret.message);
		}
	}

	public void addQuery(String q) {
		queryStr = q;
	}

	/**
	 * Starts a new search. It works like runRefresh, but the list is not emptied up front. Through
	 * loadList with clear set, the first page replaces the old rows only when its response is
	 * non-empty. An empty response leaves the old rows in place.
	 */
	public void clearLoad() {
		hasMore = true;
		isRefresh = true;
		loading = false;
		pageIdx = 0;
		final int gen = ++refreshGen;
		SearchUserApi.query(queryStr, tagName, pageIdx, new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				if (gen != refreshGen) {
					return;
				}
				loading = false;
				ArrayList<ListItemUser> slist = UserListJson.parse(result);
				loadList(slist, true);
			}
		});
		pageIdx++;
	}

	public void setTagName(String tag) {
		this.tagName = tag;
	}

}
