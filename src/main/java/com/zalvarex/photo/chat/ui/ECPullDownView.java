package com.zalvarex.photo.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 聊天记录的下拉容器: 里面的列表滚到最上面时向下拉, 顶部露出提示; 松手时拉够了距离就
 * 加载更早的消息(OnRefreshAdapterDataListener), 然后收起。
 *
 * setTopViewInitialize(true): 还有更早的消息, 下拉可以加载; false: 没有了, 下拉只回弹。
 * setIsCloseTopAllowRefersh(true): 没有更早的消息时仍允许下拉回弹。
 * setHasbottomViewWithoutscroll(true): 列表在最下面时允许向上拉回弹。
 */
public class ECPullDownView extends LinearLayout {

	private static final int HEADER_HEIGHT_DP = 48;
	private static final int MAX_PULL_DP = 120;
	private static final int COLLAPSE_DELAY_MS = 400;

	private LinearLayout topView;
	private ProgressBar topProgress;
	private TextView topText;

	private boolean topViewInitialize = true;
	private boolean isCloseTopAllowRefersh = false;
	private boolean hasBottomViewWithoutscroll = false;
	private boolean refreshing = false;

	private OnRefreshAdapterDataListener refreshListener;
	private OnListViewTopListener topListener;
	private OnListViewBottomListener bottomListener;

	private final int touchSlop;
	private float startY;
	/** 0 没在拉, 1 顶部下拉, 2 底部上拉 */
	private int dragMode = 0;

	private final Runnable collapseRunnable = new Runnable() {
		@Override
		public void run() {
			refreshing = false;
			setTopHeight(0);
		}
	};

	public ECPullDownView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		init(context);
	}

	public ECPullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		topView = new LinearLayout(context);
		topView.setOrientation(HORIZONTAL);
		topView.setGravity(Gravity.CENTER);
		topProgress = new ProgressBar(context);
		int pb = dp(20);
		topView.addView(topProgress, new LayoutParams(pb, pb));
		topText = new TextView(context);
		topText.setPadding(dp(8), 0, 0, 0);
		topText.setTextSize(13);
		topView.addView(topText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(topView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		updateTopText(false);
	}

	private int dp(int v) {
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setTopViewInitialize(boolean init) {
		this.topViewInitialize = init;
		updateTopText(false);
	}

	public void setIsCloseTopAllowRefersh(boolean allow) {
		this.isCloseTopAllowRefersh = allow;
	}

	public void setHasbottomViewWithoutscroll(boolean has) {
		this.hasBottomViewWithoutscroll = has;
	}

	public void setOnRefreshAdapterDataListener(OnRefreshAdapterDataListener l) {
		this.refreshListener = l;
	}

	public void setOnListViewTopListener(OnListViewTopListener l) {
		this.topListener = l;
	}

	public void setOnListViewBottomListener(OnListViewBottomListener l) {
		this.bottomListener = l;
	}

	/** 顶部提示现在的高度(收起时为 0) */
	public int getTopViewHeight() {
		ViewGroup.LayoutParams lp = topView.getLayoutParams();
		return lp == null ? 0 : Math.max(lp.height, 0);
	}

	private boolean canPullTop() {
		return !refreshing && (topViewInitialize || isCloseTopAllowRefersh)
				&& topListener != null && topListener.getIsListViewToTop();
	}

	private boolean canPullBottom() {
		return hasBottomViewWithoutscroll && bottomListener != null && bottomListener.getIsListViewToBottom();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = ev.getY();
				dragMode = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - startY;
				if (dy > touchSlop && canPullTop()) {
					dragMode = 1;
					startY = ev.getY();
					return true;
				}
				if (dy < -touchSlop && canPullBottom()) {
					dragMode = 2;
					startY = ev.getY();
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragMode == 0) {
			return super.onTouchEvent(ev);
		}
		float dy = ev.getY() - startY;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (dragMode == 1) {
					int h = (int) Math.max(0, Math.min(dy / 2, dp(MAX_PULL_DP)));
					setTopHeight(h);
					updateTopText(h >= dp(HEADER_HEIGHT_DP));
				} else {
					float t = Math.max(Math.min(dy / 2, 0), -dp(MAX_PULL_DP));
					for (int i = 1; i < getChildCount(); i++) {
						getChildAt(i).setTranslationY(t);
					}
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragMode == 1) {
					boolean pulledEnough = getTopViewHeight() >= dp(HEADER_HEIGHT_DP);
					if (pulledEnough && topViewInitialize && refreshListener != null && ev.getAction() == MotionEvent.ACTION_UP) {
						refreshing = true;
						setTopHeight(dp(HEADER_HEIGHT_DP));
						topProgress.setVisibility(View.VISIBLE);
						topText.setText("正在加载...");
						refreshListener.refreshData();
						postDelayed(collapseRunnable, COLLAPSE_DELAY_MS);
					} else {
						setTopHeight(0);
					}
				} else {
					for (int i = 1; i < getChildCount(); i++) {
						getChildAt(i).setTranslationY(0);
					}
				}
				dragMode = 0;
				return true;
			default:
				return true;
		}
	}

	private void setTopHeight(int h) {
		ViewGroup.LayoutParams lp = topView.getLayoutParams();
		lp.height = h;
		topView.setLayoutParams(lp);
	}

	private void updateTopText(boolean release) {
		topProgress.setVisibility(View.GONE);
		if (!topViewInitialize) {
			topText.setText("没有更早的消息了");
		} else if (release) {
			topText.setText("松开加载更早的消息");
		} else {
			topText.setText("下拉加载更早的消息");
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(collapseRunnable);
		super.onDetachedFromWindow();
	}
}
