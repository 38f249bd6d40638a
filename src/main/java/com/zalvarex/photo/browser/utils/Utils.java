package com.zalvarex.photo.browser.utils;

import android.content.res.Resources;

public final class Utils {

	private Utils() {
	}

	/**
	 * dp to pixels on this device's screen, rounded.
	 */
	public static int convertDpToPixels(int dp) {
		float density = Resources.getSystem().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
