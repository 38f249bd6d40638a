package com.zalvarex.photo.social;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalvarex.photo.R;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.social.open.WeixinShareApi;

/**
 * Shares the app or a page through the platform's share sheet, titled with the chosen target
 * (no Weixin or Weibo SDK is in the build).
 */
public class SocialShareUtil {

	public static void share_app_qq(Activity activity) {
		shareApp(activity, "分享给QQ好友");
	}

	public static void share_app_qzone(Activity activity) {
		shareApp(activity, "分享到QQ空间");
	}

	public static void share_app_weixin_friend(Activity activity) {
		shareApp(activity, "分享给微信好友");
	}

	public static void share_app_weixin_circle(Activity activity) {
		shareApp(activity, "分享到微信朋友圈");
	}

	public static void share_app_weibo(Activity activity) {
		shareApp(activity, "分享到微博");
	}

	public static void shareQQFriend(Activity activity, String url, String title, ArrayList<String> imgs) {
		share(activity, "分享给QQ好友", title, url);
	}

	public static void shareQZone(Activity activity, String url, String title, ArrayList<String> imgs) {
		share(activity, "分享到QQ空间", title, url);
	}

	public static void shareWeibo(Activity activity, String url, String title, ArrayList<String> imgs) {
		share(activity, "分享到微博", title, url);
	}

	public static void shareWeixinFriend(String url, String title, ArrayList<String> imgs) {
		WeixinShareApi.shareWebPage(url, title, "", firstImage(imgs), false);
	}

	public static void shareWeixinCircle(String url, String title, ArrayList<String> imgs) {
		WeixinShareApi.shareWebPage(url, title, "", firstImage(imgs), true);
	}

	private static void shareApp(Activity activity, String target) {
		share(activity, target, activity.getString(R.string.app_name), ServerConfig.Pub_Home);
	}

	public static void share(Context context, String target, String title, String url) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, title + " " + url);
		Intent chooser = Intent.createChooser(send, target);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}

	private static String firstImage(ArrayList<String> imgs) {
		return imgs == null || imgs.isEmpty() ? "" : imgs.get(0);
	}
}
