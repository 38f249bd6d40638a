// Stand-in for the Tencent QQ open SDK (a sign-in service, not rebuilt here): it never signs anyone in
// and never shares; every call answers its listener with an error, so the app's own error path runs.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

	public static final int ERROR_UNAVAILABLE = -6;

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		return unavailable(listener);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		unavailable(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		unavailable(listener);
	}

	/** No QQ screen is ever opened, so no activity result belongs to this SDK. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	private int unavailable(IUiListener listener) {
		if (listener != null) {
			listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ服务不可用", "appId=" + appId));
		}
		return ERROR_UNAVAILABLE;
	}
}
