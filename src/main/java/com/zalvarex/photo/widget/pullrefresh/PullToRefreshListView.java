package com.zalvarex.photo.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.photo.R;

/**
 * ListView with a pull-down refresh header. The header is a real (not selectable) header view of
 * the list, so item positions count it and callers subtract getHeaderViewsCount(). Pulling the
 * list down at its top opens the header; letting go once it is fully open calls onRefresh, and the
 * header stays open until onRefreshComplete().
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener mOnRefreshListener = null;

	private LinearLayout mHeader;
	private TextView mHeaderText;
	private int mHeaderReadyHeight;
	private int mTouchSlop;
	private float mDownY = 0;
	private boolean mPulling = false;
	private boolean mRefreshing = false;

	public PullToRefreshListView(Context context) {
		super(context);
		initHeader(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader(context);
	}

	private void initHeader(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderReadyHeight = dp(60);

		mHeader = new LinearLayout(context);
		mHeader.setOrientation(LinearLayout.VERTICAL);
		mHeader.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setText(R.string.widget_pull_to_refresh);
		// The header's height is that of its text row: 0 while closed.
		mHeader.addView(mHeaderText, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeader, null, false);
	}

	protected int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * Closes the header after a refresh.
	 */
	public void onRefreshComplete() {
		mRefreshing = false;
		mHeaderText.setText(R.string.widget_pull_to_refresh);
		setHeaderHeight(0);
	}

	protected boolean isRefreshing() {
		return mRefreshing || mPulling;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderText.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			mHeaderText.setLayoutParams(lp);
		}
	}

	private int getHeaderHeight() {
		return mHeaderText.getLayoutParams().height;
	}

	private boolean isAtTop() {
		if (getFirstVisiblePosition() != 0) {
			return false;
		}
		return getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop();
	}

	private boolean canPullDown(float dy) {
		return !mRefreshing && dy > mTouchSlop && isAtTop();
	}

	private void startRefresh() {
		mRefreshing = true;
		mHeaderText.setText(R.string.widget_refreshing);
		setHeaderHeight(mHeaderReadyHeight);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPulling = false;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPullDown(ev.getY() - mDownY)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (!mPulling && canPullDown(dy)) {
				// The list stops tracking this gesture (no scroll, tap or long press).
				mPulling = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (mPulling) {
				int height = (int) Math.max(0, dy / 2);
				setHeaderHeight(height);
				mHeaderText.setText(height >= mHeaderReadyHeight
						? R.string.widget_release_to_refresh : R.string.widget_pull_to_refresh);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPulling) {
				mPulling = false;
				if (ev.getActionMasked() == MotionEvent.ACTION_UP
						&& getHeaderHeight() >= mHeaderReadyHeight) {
					startRefresh();
				} else {
					mHeaderText.setText(R.string.widget_pull_to_refresh);
					setHeaderHeight(0);
				}
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
