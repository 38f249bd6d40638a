package com.zalvarex.photo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.zalvarex.photo.R;

/**
 * The bar at the bottom of a screen (BottomMenuActivity puts one into R.id.main_bottom): a
 * horizontal row that holds the screen's bottom menu entries.
 */
public class BottomMenuView extends LinearLayout {
	public BottomMenuView(Context context) {
		super(context);
		init();
	}

	public BottomMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setBackgroundResource(R.color.nav_bg);
		setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				getResources().getDisplayMetrics()));
	}
}
