package com.zalvarex.photo.social.open;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * QQ login and QQ / QZone sharing through the Tencent SDK; every outcome reaches the listener.
 */
public class QQShareApi {

	/** No QQ app id is registered for this build. */
	static final String QQ_APP_ID = "";

	private static Tencent getTencent(Activity activity) {
		return Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
	}

	public static void login(Activity activity, String scope, IUiListener listener) {
		getTencent(activity).login(activity, scope, listener);
	}

	public static void shareToQzone(Activity activity, String url, String title, String summary, String img,
			IUiListener listener) {
		getTencent(activity).shareToQzone(activity, webPage(url, title, summary, img), listener);
	}

	public static void shareWebPageQQFriend(Activity activity, String url, String title, String summary, String img,
			IUiListener listener) {
		getTencent(activity).shareToQQ(activity, webPage(url, title, summary, img), listener);
	}

	private static Bundle webPage(String url, String title, String summary, String img) {
		Bundle params = new Bundle();
		params.putString("targetUrl", url);
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("imageUrl", img);
		return params;
	}
}
