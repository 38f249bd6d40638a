package com.zalvarex.photo.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zalvarex.photo.R;

/**
 * PullToRefreshListView with a load-more footer. When the user scrolls the last row into view (or
 * taps the footer), onLoadMore is called once; the next call waits for onLoadMoreComplete().
 */
public class PullRefreshAndLoadMoreListView extends PullToRefreshListView {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener mOnLoadMoreListener = null;
	private OnScrollListener mOnScrollListener = null;
	private TextView mFooter;
	private boolean mLoadingMore = false;
	private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

	public PullRefreshAndLoadMoreListView(Context context) {
		super(context);
		initFooter(context);
	}

	public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter(context);
	}

	public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooter(context);
	}

	private void initFooter(Context context) {
		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setPadding(0, dp(12), 0, dp(12));
		mFooter.setText(R.string.widget_load_more);
		mFooter.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooter, null, false);

		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;
				if (scrollState == SCROLL_STATE_IDLE && isLastRowVisible()) {
					startLoadMore();
				}
				if (mOnScrollListener != null) {
					mOnScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				if (mScrollState != SCROLL_STATE_IDLE && isLastRowVisible()) {
					startLoadMore();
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

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mOnLoadMoreListener = listener;
	}

	/**
	 * Ends a load-more; the next time the end of the list is reached it is called again.
	 */
	public void onLoadMoreComplete() {
		mLoadingMore = false;
		mFooter.setText(R.string.widget_load_more);
	}

	private boolean isLastRowVisible() {
		int count = getCount();
		boolean hasItems = count > getHeaderViewsCount() + getFooterViewsCount();
		return hasItems && getLastVisiblePosition() >= count - 1;
	}

	private void startLoadMore() {
		if (mLoadingMore || isRefreshing() || mOnLoadMoreListener == null) {
			return;
		}
		mLoadingMore = true;
		mFooter.setText(R.string.widget_loading);
		mOnLoadMoreListener.onLoadMore();
	}
}
