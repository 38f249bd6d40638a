package com.zalvarex.photo.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.api.ListItemUser;
import com.zalvarex.photo.api.UserFriendApi;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.module.users.ContactDetailActivity;
import com.zalvarex.photo.module.users.UserListJson;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.widget.swipelistview.SwipeListView;

import java.util.ArrayList;

/**
 * 我的好友: the friends of the logged-in account from ContactsCache, in pinyin order. A tap opens
 * the friend's profile. The add / remove friend broadcasts show the cache again; pulling down asks
 * the server for the friend list again.
 */
public class FriendContactListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	public static final String Intent_Action_Add_Friend = "com.zalvarex.Intent_Action_Add_Friend";
	public static final String Intent_Action_Remove_Friend = "com.zalvarex.Intent_Action_Remove_Friend";

	protected SwipeRefreshLayout swipeLayout;
	protected SwipeListView mListView;
	protected ProgressBar mProgressBar;
	TextView emptyView = null;

	FriendListAdapter listItemAdapter = null;

	private BroadcastReceiver friendReceiver = null;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_list;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		friendReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				reload();
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent_Action_Add_Friend);
		filter.addAction(Intent_Action_Remove_Friend);
		FragmentActivity act = getActivity();
		if (Build.VERSION.SDK_INT >= 33) {
			act.registerReceiver(friendReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			act.registerReceiver(friendReceiver, filter);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		mListView = (SwipeListView) v.findViewById(R.id.listview);
		mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		emptyView = (TextView) v.findViewById(R.id.empty_tv);

		emptyView.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);

		swipeLayout.setOnRefreshListener(this);
		listItemAdapter = new FriendListAdapter(inflater);
		mListView.setAdapter(listItemAdapter);
		// The whole list comes at once: there is no next page.
		mListView.setHasMore(false);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onContactClick(position - mListView.getHeaderViewsCount());
			}
		});

		reload();
		return v;
	}

	@Override
	public void onDestroy() {
		if (friendReceiver != null && getActivity() != null) {
			try {
				getActivity().unregisterReceiver(friendReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		friendReceiver = null;
		super.onDestroy();
	}

	/**
	 * Shows the friends as ContactsCache holds them (fetched from the server when nothing is cached
	 * yet).
	 */
	public void reload() {
		ContactsCache.getInstance().loadContacts(new ContactsCache.OnContactLoadListener() {
			@Override
			public void onContactLoaded(ArrayLists<ECContacts> elist) {
				showContacts(elist);
			}
		});
	}

	/**
	 * Empties the list and asks the server for the friend list again; the reply replaces the cache.
	 */
	public void reset() {
		if (listItemAdapter != null) {
			listItemAdapter.setContacts(null);
		}
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
		UserFriendApi.getInstance().getFriends(new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				ArrayList<ListItemUser> users = UserListJson.parse(result);
				if (users == null) {
					showContacts(null);
				} else {
					showContacts(ContactsCache.getInstance().load(users));
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		reset();
	}

	/**
	 * A null list is a failed request: the error text shows while no rows are left.
	 */
	private void showContacts(ArrayLists<ECContacts> elist) {
		if (getActivity() == null || listItemAdapter == null) {
			return;
		}
		swipeLayout.setRefreshing(false);
		mProgressBar.setVisibility(View.GONE);
		if (elist == null) {
			emptyView.setText(getString(R.string.error_request_pull_refresh));
			emptyView.setVisibility(listItemAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
			return;
		}
		listItemAdapter.setContacts(elist);
		if (elist.size() == 0) {
			emptyView.setText(getString(R.string.no_friend));
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	private void onContactClick(int pos) {
		ECContacts contact = listItemAdapter.getItem(pos);
		if (contact != null) {
			Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
			intent.putExtra(ContactDetailActivity.UserId, contact.getUserId());
			intent.putExtra(ContactDetailActivity.UserName, contact.getUserName());
			intent.putExtra(ContactDetailActivity.UserPhoto, contact.getPhoto());
			intent.putExtra(ContactDetailActivity.ChatId, contact.getChatId());
			startActivity(intent);
		}
	}

	/**
	 * Rows of item_list_contact: photo, name and number. Keeps its own copy of the list, so a later
	 * change of the cache shows only after the next setContacts.
	 */
	static class FriendListAdapter extends BaseAdapter {
		private final LayoutInflater mInflater;
		private final ArrayList<ECContacts> list = new ArrayList<ECContacts>();

		FriendListAdapter(LayoutInflater inflater) {
			mInflater = inflater;
		}

		void setContacts(ArrayList<ECContacts> contacts) {
			list.clear();
			if (contacts != null) {
				for (ECContacts c : contacts) {
					if (c != null) {
						list.add(c);
					}
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public ECContacts getItem(int position) {
			if (position < 0 || position >= list.size()) {
				return null;
			}
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = mInflater.inflate(R.layout.item_list_contact, parent, false);
			}
			ECContacts c = list.get(position);
			ImageView image = (ImageView) view.findViewById(R.id.image);
			TextView name = (TextView) view.findViewById(R.id.userName_text);
			TextView number = (TextView) view.findViewById(R.id.userId_text);

			String userName = c.getUserName();
			name.setText(userName == null || userName.length() == 0 ? c.getUserId() : userName);
			number.setText(view.getContext().getString(R.string.zalvarex_number) + c.getUserId());
			GlideUtil.displayImage(c.getPhoto(), image);
			return view;
		}
	}
}
