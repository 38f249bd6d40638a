package com.zalvarex.photo.social.open;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.social.SocialShareUtil;

/**
 * Shares a web page to Weixin. No Weixin SDK is in the build, so the page goes through the
 * platform's share sheet; toTimeline picks Moments over a friend.
 */
public class WeixinShareApi {

	public static void shareWebPage(String url, String title, String desc, String img, boolean toTimeline) {
		SocialShareUtil.share(MainApp.getContext(), toTimeline ? "分享到微信朋友圈" : "分享给微信好友", title, url);
	}
}
