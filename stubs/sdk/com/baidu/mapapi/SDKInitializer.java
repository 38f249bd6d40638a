// Stand-in for the Baidu map SDK (a renderer, a device and their server; not served by any registry):
// initialising only records the application context that the map views draw with.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context appContext = null;

	private SDKInitializer() {
	}

	public static void initialize(Context context) {
		appContext = context == null ? null : context.getApplicationContext();
	}

	/** Whether initialize was called (for tests). */
	public static boolean isInitialized() {
		return appContext != null;
	}
}
