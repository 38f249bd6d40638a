package com.zalvarex.photo.video.grid;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalvarex.photo.GridTabFragment;
import com.zalvarex.photo.R;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.video.VideoApi;
import com.zalvarex.photo.video.VideoDetailActivity;
import com.zalvarex.photo.video.list.VideoItem;
import com.zalvarex.photo.video.list.VideoListJson;
import com.zalvarex.photo.widget.swipegridview.SwipeGridView;

import java.util.ArrayList;

/**
 * The shared videos in a two-column grid, newest first, all of them or those of one tag (setTag
 * before the view is made). Page 0 loads when the view is made, pulling down reloads it, and
 * reaching the bottom appends the next page. A cell opens the video's detail page.
 */
public class VideoGridTabFragment extends GridTabFragment {

	protected SwipeRefreshLayout swipeLayout;
	private SwipeGridView listView = null;
	private VideoGridAdapter listAdapter = new VideoGridAdapter();
	TextView emptyView = null;
	private String tag = "";
	int pageIdx = 0;
	boolean dataLoading = false;
	boolean hasMore = true;
	private int loadSeq = 0;

	public void setTagName(String tag) {
		this.tag = tag == null ? "" : tag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		listView = (SwipeGridView) v.findViewById(R.id.listview);
		emptyView = (TextView) v.findViewById(R.id.empty_tv);
		emptyView.setVisibility(View.GONE);

		listView.setAdapter(listAdapter);
		listView.setNumColumns(2);
		listView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasMore && !dataLoading) {
					pageIdx++;
					loadItems();
				}
			}
		});
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						onRefreshStart();
					}
				}, 500);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemClickStart(listAdapter.getItem(position));
			}
		});

		onRefreshStart();
		return v;
	}

	protected void onItemClickStart(VideoItem item) {
		Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
		intent.putExtra("id", item.getId());
		intent.putExtra("title", item.getTitle());
		intent.putExtra("img", item.getImg());
		intent.putExtra("text", item.getText());
		startActivity(intent);
	}

	void onRefreshStart() {
		pageIdx = 0;
		hasMore = true;
		listAdapter.clear();
		loadItems();
	}

	private void loadItems() {
		dataLoading = true;
		final int seq = ++loadSeq;
		VideoApi.getInstance().query(pageIdx, tag, "", new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				if (seq != loadSeq) {
					return;
				}
				dataLoading = false;
				onQueryCompleted(result);
			}
		});
	}

	/**
	 * null (a failed or unreadable reply) shows the pull-to-refresh error, an empty page "nothing
	 * here" while the grid is empty; both stop paging until the next refresh.
	 */
	protected void onQueryCompleted(String result) {
		if (getActivity() == null || listView == null) {
			return;
		}
		ArrayList<VideoItem> list = VideoListJson.readItems(result);
		if (list == null || list.size() == 0) {
			hasMore = false;
			emptyView.setText(getString(list == null ? R.string.error_request_pull_refresh
					: R.string.main_empty_result));
			if (listAdapter.getCount() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			}
		} else {
			emptyView.setVisibility(View.GONE);
			listAdapter.appendList(list);
		}
		listView.setHasMore(hasMore);
		listView.onBottomComplete();
		swipeLayout.setRefreshing(false);
	}
}
