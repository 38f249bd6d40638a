/*
 * Shows a paged, pull-to-refresh list of a site's documents, filtered by the type, user, site, nav
 * and tag set through loadFragment, which must be called before the view is created. onCreateView
 * loads the first page, and the list's bottom listener asks for the next one while hasMore is set
 * and no load is running. currentPage holds the next page to ask for, dataLoading blocks
 * overlapping requests, and refreshSeq lets a refresh discard replies to earlier requests. When
 * editable and bound to a nav, a toolbar lets the user add articles to the nav or delete it, and
 * the deletion is reported to the host through OnFragmentActionListener.
 */
package com.zalvarex.photo.discover.site.detail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.discover.site.SiteApi;
import com.zalvarex.photo.discover.site.detail.list.SiteDocListAdapter;
import com.zalvarex.photo.discover.site.detail.list.SiteDocListItem;
import com.zalvarex.photo.discover.site.detail.list.SiteDocListJson;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.ui.dialog.UAlertDialog;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;
import com.zalvarex.photo.widget.swipelistview.SwipeListView;

import java.util.List;

public class SiteArticleListFragment extends Fragment {
	protected SiteDocListAdapter listAdapter = new SiteDocListAdapter();
	protected SwipeRefreshLayout swipeLayout;
	protected SwipeListView mListView;
	int resId = R.layout.site_fragment_edit;
	private String navId = "";
	private String siteId = "";
	private String navName = "";
	/**
	 * Cleared when a page comes back empty, which stops further bottom-triggered loads until a
	 * refresh sets it again.
	 */
	boolean hasMore = true;
	boolean dataLoading = false;

	private String userId = "";
	boolean editable = false;
	private String tag = "";
	private int type = 0;
	
	int currentPage = 0;
	boolean isRefresh = false;
	/**
	 * Incremented on each pull-to-refresh; a reply is used only if this still equals the value
	 * captured when its request was sent.
	 */
	int refreshSeq = 0;
	
	public interface OnFragmentActionListener {
		public void onDelNavCompleted(String navId);
	}
	
	OnFragmentActionListener onFragmentActionListener  = null;
	
	public SiteArticleListFragment() {
	}

	public void loadFragment(int type,String userId,String siteId, String navId,String navName, String tag) {
		this.type = type;
		this.userId = userId;
		this.siteId = siteId;
		this.navId = navId;
		this.navName = navName;
		this.tag = tag;
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(resId, container, false);
		
		View delNavView = rootView.findViewById(R.id.del_nav_btn);
		delNavView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDelNavClicked(v);
			}
		});
		
		View addView = rootView.findViewById(R.id.add_article_btn);
		addView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAddClicked(v);
			}
		});
		
		View toolbarView = rootView.findViewById(R.id.toolbar);
		// The toolbar needs both a nav id and edit mode, so a fragment without a nav id never
		// shows the add or delete controls.
		if ((navId == null) || navId.equals("")) {
			toolbarView.setVisibility(View.GONE);
		} else {
			if (editable) {
				toolbarView.setVisibility(View.VISIBLE);
			} else {
				toolbarView.setVisibility(View.GONE);
			}
		}
		
		swipeLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_container);
		mListView = (SwipeListView) rootView.findViewById(R.id.listview);

		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				onRefreshCompleted();
			}
		});
		mListView.setAdapter(listAdapter);
		// Page zero means nothing has been requested yet. Otherwise the view is being rebuilt for
		// a fragment that already loaded, and the adapter still holds its rows, so only the bottom
		// indicator is reset.
		if (currentPage == 0) {
			loadData(currentPage++);
		} else {
			mListView.onBottomComplete();
		}
		
		mListView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Post-increment sends the current page and advances the counter, e.g. page 2 is
				// requested and currentPage becomes 3.
				if (hasMore && !dataLoading) {
					loadData(currentPage++);
				}
			}
		});
		mListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return false;
			}
		});
		return rootView;
	}
	
	private void loadData(int index) {
		dataLoading = true;
		if (MainApp.getInstance().isNetworkAvailable()) {
			loadItemList(index);
		} else {
			mListView.onBottomComplete();
			dataLoading = false;
			// Offline, the counter is put back to the page that was not fetched, so the next
			// bottom or refresh attempt asks for the same page again.
			currentPage = index;
			swipeLayout.setRefreshing(false);
		}
		
	}
	
	private void loadItemList(int index) {
		final int seq = refreshSeq;
		SiteApi.getInstance().queryDocList(type, userId,siteId,navId,tag,
				index, new OnTaskCompleted() {
					@Override
					public void onTaskCompleted(String result) {
						// A reply from before the latest refresh is dropped, so an old page is not
						// appended to the reloaded list.
						if (seq != refreshSeq) {
							return;
						}
						if (!StringUtils.isEmpty(result)) {
							getResult(result);
						} else {
							swipeLayout.setRefreshing(false);
							dataLoading = false;
							mListView.onBottomComplete();
						}
					}
				});
	}
	
	private void getResult(String result) {
		listAdapter.setTag(tag);
		listAdapter.setUserId(userId);
		// The first reply after a refresh clears the adapter before appending, so the list
		// restarts with page 0.
		if (isRefresh) {
			isRefresh = false;
			listAdapter.clear();
		}
		swipeLayout.setRefreshing(false);
		List<SiteDocListItem> list = SiteDocListJson.readItems(result);
		dataLoading = false;
		// A null or empty page marks the end of the data; a non-empty page appends its items and
		// keeps bottom loading enabled.
		if (list == null || list.size() == 0) {
			hasMore = false;
			swipeLayout.setRefreshing(false);
			mListView.setHasMore(hasMore);
			mListView.onBottomComplete();
		} else {
			hasMore = true;
			mListView.setHasMore(hasMore);
			listAdapter.appendList(list);
			mListView.onBottomComplete();
		}
	}
	
	/**
	 * Restarts from page 0. After a request is sent, currentPage is 1 again.
	 */
	private void onRefreshCompleted() {
		hasMore = true;
		isRefresh = true;
		refreshSeq++;
		currentPage = 0;
		listAdapter.clear();
		loadData(currentPage++);
	}
	
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	public void loadType(int type) {
		this.type = type;
	}
	
	public void setOnFragmentActionListener(OnFragmentActionListener onFragmentActionListener) {
		this.onFragmentActionListener = onFragmentActionListener;
	}

	/**
	 * Opens the article picker for this site and nav; the picker reads these two extras and adds
	 * the chosen documents to the nav.
	 */
	private void onAddClicked(View v) {
		Context context = getActivity();
		Intent intent = new Intent(context, SiteAddArticleActivity.class);
		intent.putExtra("siteId", siteId);
		intent.putExtra("navId", navId);
		context.startActivity(intent);
	}
	
	private void onDelNavClicked(View v) {
		Context context = getActivity();
		UAlertDialog dlg = UAlertDialog.buildAlert(context,R.string.del_site_nav_tip, null,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onDelNavClickedOK();
				}
			});
		dlg.setTitle(R.string.save);
		dlg.show();
	}
	
	private void onDelNavClickedOK() {
		SiteApi.getInstance().delNav(navId, new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				onDelNavCompleted(result);
			}
		});
	}
	
	private void onDelNavCompleted(String result) {
		JSONCallRet ret = JSONResult.parseRet(result);
		// On success the host is told which nav was removed so it can drop it; otherwise a failure
		// toast is shown and nothing else changes.
		if (ret.status == StatusCode.Api_OK) {
			if (onFragmentActionListener != null) {
				onFragmentActionListener.onDelNavCompleted(navId);
			}
		} else {
			ToastUtil.showMessage(getString(R.string.del_nav_fail));
		}
	}
}
