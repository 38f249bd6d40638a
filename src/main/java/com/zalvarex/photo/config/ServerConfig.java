package com.zalvarex.photo.config;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Addresses of the servers the app talks to, read once when the class is first used.
 *
 * Every host and port is a setting, taken from a Java system property and otherwise defaulting to
 * this machine (127.0.0.1):
 * <ul>
 * <li>photo.api.host / photo.api.port (default 127.0.0.1 / 8080): over https, the JSON API under
 * /api/, the STS token service, the captcha image, avatars and the share pages (/page/...).</li>
 * <li>photo.chat.host / photo.chat.port (default 127.0.0.1 / 5222): the XMPP server, over TLS.</li>
 * <li>photo.chat.domain (default "localhost"): the XMPP service name (domain) of the chat ids.</li>
 * <li>photo.oss.host / photo.oss.port (default: the API host and port): the storage endpoint for
 * cloud-disk uploads, over plain http: the OSS SDK refuses an https endpoint given as an IP
 * address.</li>
 * <li>photo.oss.bucket (default "photo-cloud"): the cloud-disk bucket.</li>
 * <li>photo.web.host / photo.web.port (default: the API host and port): the web pages opened in
 * the in-app browser (public-account home, navigation home).</li>
 * <li>photo.app (default "main"): the app flavour; "photo" selects APP_Photo.</li>
 * </ul>
 * Settings must be in place before the class is first touched (for example -Dphoto.api.port=9090
 * on a test JVM); later changes are not seen.
 */
public class ServerConfig {

	/** Flavour ids for APP_Name; ints so that APP_Name == APP_Photo compares values. */
	public static final int APP_Main = 1;
	public static final int APP_Photo = 2;

	/** The running flavour, from property photo.app ("photo" or "main"). */
	public static final int APP_Name = "photo".equalsIgnoreCase(setting("photo.app", "main")) ? APP_Photo
			: APP_Main;

	public static final String API_HOST = setting("photo.api.host", "127.0.0.1");
	public static final int API_PORT = settingInt("photo.api.port", 8080);

	public static final String Chat_Host = setting("photo.chat.host", "127.0.0.1");
	public static final int Chat_Port = settingInt("photo.chat.port", 5222);
	public static final String Chat_Service_Name = setting("photo.chat.domain", "localhost");

	public static final String OSS_HOST = setting("photo.oss.host", API_HOST);
	public static final int OSS_PORT = settingInt("photo.oss.port", API_PORT);

	/** STS token service of the API server that hands out temporary upload credentials. */
	public static final String STS_Server = "https://" + API_HOST + ":" + API_PORT + "/api/oss/sts";
	public static final String Cloud_Upload_Bucket = setting("photo.oss.bucket", "photo-cloud");
	/** Called by the storage service when an upload completes. */
	public static final String Cloud_Callback = "https://" + API_HOST + ":" + API_PORT + "/api/cloud/oss/callback";

	public static final String WEB_HOST = setting("photo.web.host", API_HOST);
	public static final int WEB_PORT = settingInt("photo.web.port", API_PORT);

	/** Home page of the public accounts, opened from the discover tiles. */
	public static final String Pub_Home = "https://" + WEB_HOST + ":" + WEB_PORT + "/pub/";
	/** First page of the in-app browser's history. */
	public static final String Navigation_Home = "https://" + WEB_HOST + ":" + WEB_PORT + "/nav/";

	/** Most local images, videos or files that a picker lists. */
	public static final int Max_Show_Local_Images = 1000;

	private static final String API_ROOT = "https://" + API_HOST + ":" + API_PORT;

	private static String setting(String name, String def) {
		String v = null;
		try {
			v = System.getProperty(name);
		} catch (SecurityException e) {
			v = null;
		}
		if (v == null || v.trim().length() == 0) {
			return def;
		}
		return v.trim();
	}

	private static int settingInt(String name, int def) {
		String v = setting(name, null);
		if (v == null) {
			return def;
		}
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static String encode(String s) {
		if (s == null) {
			return "";
		}
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/** Captcha image for registration; the key is sent back as verifyKey. */
	public static String getCaptchaRegistUrl(String key) {
		return API_ROOT + "/api/captcha?key=" + encode(key);
	}

	// Share pages: links handed to the share sheets, served by the API host.

	public static String getArticleUrl(String id) {
		return API_ROOT + "/page/article/" + encode(id);
	}

	public static String getBookUrl(String id) {
		return API_ROOT + "/page/book/" + encode(id);
	}

	public static String getMovieUrl(String id) {
		return API_ROOT + "/page/movie/" + encode(id);
	}

	public static String getShopUrl(String id) {
		return API_ROOT + "/page/shop/" + encode(id);
	}

	public static String getTravelSpotUrl(String id) {
		return API_ROOT + "/page/travel/" + encode(id);
	}

	public static String getPubNoUrl(String id) {
		return API_ROOT + "/page/pubno/" + encode(id);
	}

	// Web search: result pages of public search engines, opened in the in-app browser.

	public static String getBaiduSearchUrl(String q) {
		return "https://www.baidu.com/s?wd=" + encode(q);
	}

	public static String getBingSearchUrl(String q) {
		return "https://cn.bing.com/search?q=" + encode(q);
	}

	public static String getSougouSearchUrl(String q) {
		return "https://www.sogou.com/web?query=" + encode(q);
	}

	public static String get360SearchUrl(String q) {
		return "https://www.so.com/s?q=" + encode(q);
	}

	public static String getShenmaSearchUrl(String q) {
		return "https://m.sm.cn/s?q=" + encode(q);
	}

	/** Avatar shown for a message whose sender has no photo. */
	public static String getUserAvatarDefault() {
		return API_ROOT + "/static/avatar_default.png";
	}

	/** Avatar shown when the sender's photo is not a usable http address. */
	public static String getUserAvatarUnknown() {
		return API_ROOT + "/static/avatar_unknown.png";
	}
}
