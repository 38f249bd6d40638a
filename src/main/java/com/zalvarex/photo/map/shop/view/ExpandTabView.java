package com.zalvarex.photo.map.shop.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The filter-tab row of the shop and public-account lists: the app's one ExpandTabView
 * (ui.expandtab), under the name these screens import.
 */
public class ExpandTabView extends com.zalvarex.photo.ui.expandtab.ExpandTabView {

	public ExpandTabView(Context context) {
		super(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
