package com.zalvarex.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.zalvarex.photo.ui.view.TopBarView;

/**
 * Root of the app's activities. onCreate sets the content view from getLayoutId() and then calls
 * onActivityInit(). The layout's top bar is reached through getTopBarView(). registerReceiver(String[])
 * delivers those broadcasts to handleReceiver until the activity is destroyed. A swipe to the right
 * that starts at the left edge acts as Back unless isEnableRightSlideGesture() returns false.
 */
public abstract class AppBaseActivity extends FragmentActivity {

	private BroadcastReceiver internalReceiver = null;

	protected abstract int getLayoutId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		abstracrRegist();
		onActivityInit();
	}

	/**
	 * Called once the content view is set, before subclasses continue their onCreate.
	 */
	protected void onActivityInit() {
	}

	/**
	 * Hook run from onCreate right after the content view is set.
	 */
	public void abstracrRegist() {
	}

	/**
	 * The layout's TopBarView: the view with id topbar, else the first TopBarView in the layout, or
	 * null when the layout has none.
	 */
	public TopBarView getTopBarView() {
		View v = findViewById(R.id.topbar);
		if (v instanceof TopBarView) {
			return (TopBarView) v;
		}
		return findTopBar(getWindow().getDecorView());
	}

	private TopBarView findTopBar(View v) {
		if (v instanceof TopBarView) {
			return (TopBarView) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			for (int i = 0; i < vg.getChildCount(); i++) {
				TopBarView t = findTopBar(vg.getChildAt(i));
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	public void hideSoftKeyboard() {
		View focus = getCurrentFocus();
		if (focus == null) {
			focus = getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * Whether the top bar shows its left text button (see TopBarView.showLeftTextBtn).
	 */
	public boolean hasLeftTextBtn() {
		return false;
	}

	public boolean isEnableRightSlideGesture() {
		return true;
	}

	// ---- broadcasts ----

	/**
	 * Registers one receiver for these actions; each broadcast goes to handleReceiver. A second
	 * call replaces the first set of actions. The receiver is unregistered in onDestroy.
	 */
	protected void registerReceiver(String[] actions) {
		if (actions == null) {
			return;
		}
		unregisterInternalReceiver();
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		internalReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				handleReceiver(context, intent);
			}
		};
		if (Build.VERSION.SDK_INT >= 33) {
			// The app's own broadcasts still arrive at a receiver that is not exported.
			registerReceiver(internalReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(internalReceiver, filter);
		}
	}

	protected void handleReceiver(Context context, Intent intent) {
	}

	private void unregisterInternalReceiver() {
		if (internalReceiver != null) {
			try {
				unregisterReceiver(internalReceiver);
			} catch (IllegalArgumentException e) {
				// already unregistered
			}
			internalReceiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		unregisterInternalReceiver();
		super.onDestroy();
	}

	// ---- swipe right to go back ----

	private float downX;
	private float downY;
	private boolean edgeSwipe = false;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isEnableRightSlideGesture()) {
			float density = getResources().getDisplayMetrics().density;
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				edgeSwipe = downX < 24 * density;
				break;
			case MotionEvent.ACTION_UP:
				if (edgeSwipe) {
					edgeSwipe = false;
					float dx = ev.getX() - downX;
					float dy = Math.abs(ev.getY() - downY);
					int width = getResources().getDisplayMetrics().widthPixels;
					if (dx > width / 3f && dy < dx / 2) {
						onBackPressed();
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				edgeSwipe = false;
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
