package com.zalvarex.photo.discover.pic.tags.list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.pic.PicFilterViewActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.tags.TagItem;
import com.zalvarex.photo.tags.TagListAdapter;
import com.zalvarex.photo.tags.TagListItemActionListener;
import com.zalvarex.photo.tags.TagListJson;
import com.zalvarex.photo.tags.TagsApi;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.widget.swipelistview.SwipeListView;

import java.util.List;

/**
 * The "标签" tab of the picture screens: the picture tags of one user (setUserId; none = every
 * user), page by page. Type 0 lists the tags of public pictures (/api/pic/tags/query),
 * Type_Private the tags of the logged-in user's private pictures (/api/pic/tags/private). A tap
 * opens that tag's pictures (PicFilterViewActivity, extras "tag" and "userId").
 */
public class PicTagListFragment extends Fragment {

	public static final int Type_Private = 1;

	protected SwipeListView mListView;
	protected SwipeRefreshLayout swipeLayout;
	protected TagListAdapter listAdapter = new TagListAdapter();

	int currentPage = 0;
	private boolean dataLoading = false;
	private int requestGeneration = 0;
	boolean hasMore = true;

	private String userId = "";
	private int type = 0;

	public PicTagListFragment() {
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.tags_view, container, false);

		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		mListView = (SwipeListView) v.findViewById(R.id.listview);

		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				doRefresh();
			}
		});

		listAdapter.setListener(new TagListItemActionListener() {
			@Override
			public void onTagSelect(TagItem doc) {
				openTag(doc);
			}

			@Override
			public void onTagLongClick(TagItem doc) {
			}
		});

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

	private void openTag(TagItem doc) {
		if (doc == null || getActivity() == null) {
			return;
		}
		Intent intent = new Intent(getActivity(), PicFilterViewActivity.class);
		intent.putExtra("tag", doc.getName());
		intent.putExtra("userId", userId);
		startActivity(intent);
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
		final int generation = requestGeneration;
		OnTaskCompleted listener = new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				if (getActivity() == null || generation != requestGeneration) {
					return;
				}
				if (!StringUtils.isEmpty(result)) {
					getResult(result);
				} else {
					dataLoading = false;
					swipeLayout.setRefreshing(false);
					mListView.onBottomComplete();
				}
			}
		};
		if (type == Type_Private) {
			TagsApi.getInstance().tagsQueryPrivate(TagItem.TagType.Pic, userId, page, listener);
		} else {
			TagsApi.getInstance().tagsQuery(TagItem.TagType.Pic, userId, page, listener);
		}
	}

	/**
	 * A failed request or an empty page ends the list; a page of tags is appended.
	 */
	public void getResult(String result) {
		swipeLayout.setRefreshing(false);
		dataLoading = false;

		List<TagItem> list = TagListJson.parse(result);
		if (list == null || list.size() == 0) {
			hasMore = false;
		} else {
			hasMore = true;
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
		requestGeneration++;
		listAdapter.clear();
		listAdapter.notifyDataSetChanged();
		loadData(currentPage++);
	}
}
