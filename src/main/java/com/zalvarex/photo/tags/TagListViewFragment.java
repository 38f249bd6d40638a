/*
 * Shows a pull-to-refresh, paged list of tags of one type loaded from the server. Each request
 * sends currentPage and then increments it; getResult appends the parsed page to the adapter, and
 * an empty or unparseable page sets hasMore to false, which stops further loads from reaching the
 * list bottom. dataLoading blocks a second bottom load while one is in flight. A refresh waits one
 * second, clears the adapter and starts again from page 0.
 */
package com.zalvarex.photo.tags;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.ui.dialog.UListDialog;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.widget.swipelistview.SwipeListView;

import java.util.List;

public class TagListViewFragment extends Fragment {

	int resId = R.layout.tags_view;


	protected SwipeListView mListView;
	protected SwipeRefreshLayout swipeLayout;
	protected TagListAdapter listAdapter = new TagListAdapter();

	/**
	 * Next page to request; call sites post-increment it, so page 0 is requested first and
	 * currentPage is then 1.
	 */
	int currentPage = 0;
	private TagItem.TagType tagType = TagItem.TagType.Unknown;

	UListDialog menuDlg = null;
	TagItem clickedTag = null;
	private boolean dataLoading = false;

	TagListItemActionListener listener = null;

	private String userId = "";

	boolean isRefresh = false;
	boolean hasMore = true;

	
	public TagListViewFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(resId, container, false);

		swipeLayout = (SwipeRefreshLayout)v.findViewById(R.id.swipe_container);
		mListView = (SwipeListView)v.findViewById(R.id.listview);

		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				doRefresh();
			}
		});


		listAdapter.setListener(new TagListItemActionListener() {
			@Override
			public void onTagSelect(TagItem doc) {
				onNewTagsSelected(doc);
			}

			@Override
			public void onTagLongClick(TagItem doc) {
				onNewTagsLongClick(doc);
			}
		});

		mListView.setAdapter(listAdapter);
		// Only the first view creation loads; if the view is rebuilt after pages were fetched, the
		// adapter field keeps its items and nothing is requested again.
		if ( currentPage == 0) {
			loadData(currentPage++);
		}

		mListView.setOnBottomListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For example, once page 2 has been requested currentPage is 3, and reaching the
				// bottom while that request is running does nothing.
				if ( hasMore == true  && dataLoading == false ) {
					loadData(currentPage++);
				}
			}
		});

		return v;
	}

	/**
	 * Created on the first long press and reused for later ones.
	 */
	private UListDialog getMenuDlg() {
		if ( menuDlg != null ) return menuDlg;

		menuDlg = new UListDialog(getActivity(), R.array.dlg_menu_tags);
		menuDlg.setTitle(getString(R.string.tags));
		menuDlg.setOnDialogItemClickListener(new UListDialog.OnDialogItemClickListener() {
			@Override
			public void onDialogItemClick(Dialog d, int position) {
			}
		});	

		return menuDlg;
	}
		
	private void onNewTagsSelected(TagItem doc) {
		if ( listener != null ) {
			listener.onTagSelect(doc);
		}
	}

	private void onNewTagsLongClick(TagItem doc) {
		clickedTag = doc;
		// The menu opens only for a non-null tag, but the host listener is told about the long
		// press either way.
		if ( clickedTag != null  ) {
			getMenuDlg().show();
		}

		if ( listener != null ) {
			listener.onTagLongClick(doc);
		}
	}
	
	public void setListener(TagListItemActionListener listener) {
		this.listener = listener;
	}

	private void loadData(int index){
		// Set before the network check so the bottom listener cannot start a second load; offline
		// it is cleared again at once.
		dataLoading  = true; 
		if ( MainApp.getInstance().isNetworkAvailable() ) {
			loadItemList(index);
		} else {
			mListView.onBottomComplete();
			dataLoading = false;
		}
	}

	private void loadItemList(int page) {
		
		userId = PreferenceUtils.getUserId();
		
		// The stored user id is sent as targetUserId, and TagsApi sends it again as userId.
		TagsApi.getInstance().tagsQueryAll(tagType, userId, page, new OnTaskCompleted(){
			@Override
			public void onTaskCompleted(String result) {
				if ( !StringUtils.isEmpty(result) ) {
					getResult(result);
				} else {
					swipeLayout.setRefreshing(false);
					dataLoading = false;
					mListView.onBottomComplete();
				}
			}
		});
	}

	public void getResult(String result){

		isRefresh = false;
		swipeLayout.setRefreshing(false);

		List<TagItem> list = TagListJson.parse(result);

		dataLoading = false;

		// Null here covers the network-error reply and a missing "content"; either ends paging
		// until the next refresh.
		if ( list == null || list.size() == 0 ){
			hasMore = false;
			swipeLayout.setRefreshing(false);
			mListView.setHasMore(hasMore);
			mListView.onBottomComplete();
			return ;
		} else {
			hasMore = true;
			mListView.setHasMore(hasMore);
			listAdapter.appendList(list);
			mListView.onBottomComplete();
		}
	}
	
	public void doRefresh() {
		// The handler posts to the looper of the thread calling doRefresh, and runRefresh runs
		// 1000 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				runRefresh();
			}
		}, 1000);
	}
	protected void runRefresh(){
		hasMore = true;
		isRefresh = true;
		// Reset to 0 then post-incremented below, so page 0 is loaded and currentPage is left at
		// 1.
		currentPage = 0;
		listAdapter.clear();
		loadData(currentPage++);
	}

	public void setTagType(TagItem.TagType tagType) {
		this.tagType = tagType;
	}	
}
