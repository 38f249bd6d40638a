package com.zalvarex.photo.widget.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.photo.R;

/**
 * ListView (used inside a SwipeRefreshLayout, which does the pull-down refresh) with a "more"
 * footer. While hasMore, scrolling the last row into view or tapping the footer calls the bottom
 * listener once; the next call waits for onBottomComplete(). Without more rows the footer is
 * hidden.
 */
public class SwipeListView extends ListView {

	private View.OnClickListener mOnBottomListener = null;
	private OnScrollListener mOnScrollListener = null;
	private LinearLayout mFooter;
	private TextView mFooterText;
	private boolean mHasMore = true;
	private boolean mBottomLoading = false;
	private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

	public SwipeListView(Context context) {
		super(context);
		init(context);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		mFooter = new LinearLayout(context);
		mFooter.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setPadding(0, pad, 0, pad);
		mFooterText.setText(R.string.widget_load_more);
		mFooterText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBottom();
			}
		});
		// The footer row wraps its text, so it takes no height while the text is hidden.
		mFooter.addView(mFooterText, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addFooterView(mFooter, null, false);

		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;
				if (scrollState == SCROLL_STATE_IDLE && isLastRowVisible()) {
					onBottom();
				}
				if (mOnScrollListener != null) {
					mOnScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				if (mScrollState != SCROLL_STATE_IDLE && isLastRowVisible()) {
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
		updateFooter();
	}

	/**
	 * Ends a bottom load; the footer shows again whether there is more.
	 */
	public void onBottomComplete() {
		mBottomLoading = false;
		updateFooter();
	}

	private void updateFooter() {
		mFooterText.setText(mBottomLoading ? R.string.widget_loading : R.string.widget_load_more);
		mFooterText.setVisibility(mHasMore ? View.VISIBLE : View.GONE);
	}

	private boolean isLastRowVisible() {
		int count = getCount();
		boolean hasItems = count > getHeaderViewsCount() + getFooterViewsCount();
		return hasItems && getLastVisiblePosition() >= count - 1;
	}

	private void onBottom() {
		if (!mHasMore || mBottomLoading || mOnBottomListener == null) {
			return;
		}
		mBottomLoading = true;
		updateFooter();
		mOnBottomListener.onClick(mFooter);
	}
}
