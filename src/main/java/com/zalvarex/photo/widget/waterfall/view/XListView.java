package com.zalvarex.photo.widget.waterfall.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.widget.waterfall.lib.internal.PLA_AdapterView;

import java.util.ArrayList;

/**
 * Waterfall list: a vertical scroll view holding a refresh header, the adapter's item views laid
 * out in columns (each view goes to the shortest column) and a load-more footer. Pulling down at
 * the top and letting go past the header height calls onRefresh; scrolling to the end (or pulling
 * up when already there, or tapping the footer) calls onLoadMore. The column count comes from the
 * plaColumnCount attribute and defaults to 2.
 */
public class XListView extends PLA_AdapterView<ListAdapter> {

	/**
	 * Receives the pull-down refresh and the load-more requests.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int DEFAULT_COLUMN_COUNT = 2;

	private ListAdapter mAdapter = null;
	private IXListViewListener mListener = null;

	private LinearLayout mContent;
	private LinearLayout mHeader;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ColumnLayout mColumns;
	private TextView mFooter;

	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = true;
	private boolean mRefreshing = false;
	private boolean mLoading = false;
	private boolean mPulling = false;
	private float mDownY = 0;
	private int mTouchSlop;
	private int mHeaderReadyHeight;

	private final ArrayList<View> mItemViews = new ArrayList<View>();
	private final ArrayList<Integer> mItemTypes = new ArrayList<Integer>();

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reloadItems();
		}

		@Override
		public void onInvalidated() {
			reloadItems();
		}
	};

	private final View.OnClickListener mItemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = mColumns.indexOfChild(v);
			if (position >= 0 && mAdapter != null && position < mAdapter.getCount()) {
				performItemClick(v, position, mAdapter.getItemId(position));
			}
		}
	};

	public XListView(Context context) {
		super(context);
		init(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		int columnCount = DEFAULT_COLUMN_COUNT;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XListView);
			columnCount = a.getInt(R.styleable.XListView_plaColumnCount, DEFAULT_COLUMN_COUNT);
			a.recycle();
		}
		if (columnCount < 1) {
			columnCount = 1;
		}

		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderReadyHeight = dp(60);
		setFillViewport(true);

		mContent = new LinearLayout(context);
		mContent.setOrientation(LinearLayout.VERTICAL);

		mHeader = new LinearLayout(context);
		mHeader.setOrientation(LinearLayout.VERTICAL);
		mHeader.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setGravity(Gravity.CENTER);
		mHeaderHint.setText(R.string.widget_pull_to_refresh);
		mHeaderTime = new TextView(context);
		mHeaderTime.setGravity(Gravity.CENTER);
		mHeaderTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mHeaderTime.setVisibility(View.GONE);
		mHeader.addView(mHeaderHint, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mHeader.addView(mHeaderTime, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mContent.addView(mHeader, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));

		mColumns = new ColumnLayout(context, columnCount, dp(4));
		mContent.addView(mColumns, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setText(R.string.widget_load_more);
		mFooter.setPadding(0, dp(12), 0, dp(12));
		mFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mContent.addView(mFooter, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		addView(mContent, new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mItemViews.clear();
		mItemTypes.clear();
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		reloadItems();
	}

	/**
	 * Rebuilds the item views from the adapter. The view that stood at the same position (and has
	 * the same view type) is handed back to getView for reuse.
	 */
	private void reloadItems() {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		ArrayList<View> views = new ArrayList<View>(count);
		ArrayList<Integer> types = new ArrayList<Integer>(count);
		mColumns.removeAllViews();
		for (int i = 0; i < count; i++) {
			int type = mAdapter.getItemViewType(i);
			View convertView = null;
			if (i < mItemViews.size() && mItemTypes.get(i) == type) {
				convertView = mItemViews.get(i);
			}
			View child = mAdapter.getView(i, convertView, mColumns);
			if (child == null) {
				continue;
			}
			if (child.getParent() instanceof ViewGroup) {
				((ViewGroup) child.getParent()).removeView(child);
			}
			// An item view that handles its own taps keeps them, as in a ListView.
			if (!child.hasOnClickListeners()) {
				child.setOnClickListener(mItemClick);
			}
			mColumns.addView(child);
			views.add(child);
			types.add(type);
		}
		mItemViews.clear();
		mItemViews.addAll(views);
		mItemTypes.clear();
		mItemTypes.addAll(types);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable && !mRefreshing) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void showFooter() {
		mFooter.setVisibility(View.VISIBLE);
	}

	public void hideFooter() {
		mFooter.setVisibility(View.GONE);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(getContext().getString(R.string.widget_refresh_time, time));
		mHeaderTime.setVisibility(View.VISIBLE);
	}

	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderHint.setText(R.string.widget_pull_to_refresh);
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			mFooter.setText(R.string.widget_load_more);
		}
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeader.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			mHeader.setLayoutParams(lp);
		}
	}

	private void startRefresh() {
		mRefreshing = true;
		mHeaderHint.setText(R.string.widget_refreshing);
		setHeaderHeight(mHeaderReadyHeight);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mLoading || mRefreshing || mPulling || mListener == null) {
			return;
		}
		mLoading = true;
		mFooter.setText(R.string.widget_loading);
		mListener.onLoadMore();
	}

	private boolean canPullDown(float dy) {
		return mEnablePullRefresh && !mRefreshing && getScrollY() == 0 && dy > mTouchSlop;
	}

	private boolean canPullUp(float dy) {
		return mEnablePullLoad && !mLoading && dy < -mTouchSlop && !canScrollVertically(1);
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
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - mDownY;
			if (canPullDown(dy) || canPullUp(dy)) {
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (!mPulling && canPullDown(dy)) {
				mPulling = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (mPulling) {
				int height = (int) Math.max(0, dy / 2);
				setHeaderHeight(height);
				mHeaderHint.setText(height >= mHeaderReadyHeight
						? R.string.widget_release_to_refresh : R.string.widget_pull_to_refresh);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPulling) {
				mPulling = false;
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeader.getLayoutParams();
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && lp.height >= mHeaderReadyHeight) {
					startRefresh();
				} else {
					mHeaderHint.setText(R.string.widget_pull_to_refresh);
					setHeaderHeight(0);
				}
				return true;
			}
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && canPullUp(dy)) {
				startLoadMore();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (t > oldt && !canScrollVertically(1)) {
			startLoadMore();
		}
	}

	/**
	 * Lays its children out in columns of equal width, in child order, each child going to the
	 * column that is shortest so far.
	 */
	private static class ColumnLayout extends ViewGroup {

		private final int mColumnCount;
		private final int mSpacing;
		private int[] mChildLeft = new int[0];
		private int[] mChildTop = new int[0];

		ColumnLayout(Context context, int columnCount, int spacing) {
			super(context);
			mColumnCount = columnCount;
			mSpacing = spacing;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int inner = width - getPaddingLeft() - getPaddingRight();
			int columnWidth = Math.max(0, (inner - (mColumnCount + 1) * mSpacing) / mColumnCount);
			int[] columnHeights = new int[mColumnCount];
			int count = getChildCount();
			mChildLeft = new int[count];
			mChildTop = new int[count];
			int childWidthSpec = MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY);
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() == View.GONE) {
					continue;
				}
				LayoutParams lp = child.getLayoutParams();
				int childHeightSpec = (lp != null && lp.height >= 0)
						? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				child.measure(childWidthSpec, childHeightSpec);

				int shortest = 0;
				for (int c = 1; c < mColumnCount; c++) {
					if (columnHeights[c] < columnHeights[shortest]) {
						shortest = c;
					}
				}
				mChildLeft[i] = getPaddingLeft() + mSpacing + shortest * (columnWidth + mSpacing);
				mChildTop[i] = getPaddingTop() + columnHeights[shortest] + mSpacing;
				columnHeights[shortest] += child.getMeasuredHeight() + mSpacing;
			}
			int tallest = 0;
			for (int h : columnHeights) {
				tallest = Math.max(tallest, h);
			}
			int height = tallest + getPaddingTop() + getPaddingBottom();
			setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int count = Math.min(getChildCount(), mChildLeft.length);
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() == View.GONE) {
					continue;
				}
				child.layout(mChildLeft[i], mChildTop[i],
						mChildLeft[i] + child.getMeasuredWidth(),
						mChildTop[i] + child.getMeasuredHeight());
			}
		}
	}
}
