package com.zalvarex.photo.widget.swipegridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * GridView (used inside a SwipeRefreshLayout, which does the pull-down refresh) that asks for more
 * rows at its end: while hasMore, scrolling the last item into view calls the bottom listener
 * once; the next call waits for onBottomComplete(). A GridView has no footer row, so the "more"
 * state shows only through the rows that the listener adds.
 */
public class SwipeGridView extends GridView {

	private View.OnClickListener mOnBottomListener = null;
	private OnScrollListener mOnScrollListener = null;
	private boolean mHasMore = true;
	private boolean mBottomLoading = false;
	private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

	public SwipeGridView(Context context) {
		super(context);
		init();
	}

	public SwipeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwipeGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;
				if (scrollState == SCROLL_STATE_IDLE && isLastItemVisible()) {
					onBottom();
				}
				if (mOnScrollListener != null) {
					mOnScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				if (mScrollState != SCROLL_STATE_IDLE && isLastItemVisible()) {
					onBottom();
				}
				if (mOnScrollListener != null) {
					mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	public void setOnBottomListener(View.OnClickListener listener) {
		mOnBottomListener = listener;
	}

	public void setHasMore(boolean hasMore) {
		mHasMore = hasMore;
	}

	public void onBottomComplete() {
		mBottomLoading = false;
	}

	private boolean isLastItemVisible() {
		int count = getCount();
		return count > 0 && getLastVisiblePosition() >= count - 1;
	}

	private void onBottom() {
		if (!mHasMore || mBottomLoading || mOnBottomListener == null) {
			return;
		}
		mBottomLoading = true;
		mOnBottomListener.onClick(this);
	}
}
