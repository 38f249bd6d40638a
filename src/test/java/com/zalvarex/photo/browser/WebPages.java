package com.zalvarex.photo.browser;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import static org.junit.Assert.assertEquals;

import com.zalvarex.photo.R;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.browser.view.LightningView;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.my.MeTab;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/**
 * The part of a web engine that the WebView shadow lacks: it fetches the page a tab asked for from
 * the stand-in, reports start, title and finish to the tab's clients, hands the tab the node list
 * its page script would collect (videos, images, links outside paragraphs, paragraphs, in document
 * order); longPressImage presses an image.
 */
public final class WebPages {

	private WebPages() {
	}

	/** The stand-in's test pages. */
	public static final String WEB = "https://" + ServerConfig.WEB_HOST + ":" + ServerConfig.WEB_PORT + "/web/";

	/** Logs in, opens the browser from the 我 tab and loads its first page (the navigation home). */
	public static BrowserMainActivity openBrowser() throws Exception {
		Intent open = MeTab.row(R.id.browser_btn);
		BrowserMainActivity b = Robolectric.buildActivity(BrowserMainActivity.class, open).setup().get();
		assertEquals(ServerConfig.Navigation_Home, shadowOf(b.getCurrentTab().getWebView()).getLastLoadedUrl());
		load(b.getCurrentTab());
		return b;
	}

	/** Types an address into the address bar and loads it. */
	public static void go(BrowserMainActivity b, String url) throws Exception {
		((EditText) b.findViewById(R.id.url_edit)).setText(url);
		b.findViewById(R.id.go_btn).performClick();
		load(b.getCurrentTab());
	}

	/** Loads the page the tab asked for last; its HTML. */
	public static String load(LightningView tab) throws Exception {
		WebView wv = tab.getWebView();
		ShadowWebView sw = shadowOf(wv);
		String url = sw.getLastLoadedUrl();
		String html;
		try (InputStream in = new URL(url).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		sw.getWebViewClient().onPageStarted(wv, url, null);
		Matcher t = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL).matcher(html);
		sw.getWebChromeClient().onReceivedTitle(wv, t.find() ? text(t.group(1)) : url);
		sw.getWebViewClient().onPageFinished(wv, url);
		((LightningView.PageNodesBridge) sw.getJavascriptInterface("PhotoBrowserPage")).onPageNodes(nodes(html));
		return html;
	}

	/** A long press on an image of the page, which the engine hands to the view's listener. */
	public static void longPressImage(LightningView tab, String img) {
		WebView wv = tab.getWebView();
		shadowOf(wv).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, img));
		shadowOf(wv).getOnLongClickListener().onLongClick(wv);
	}

	/** What the page script collects from html. */
	public static String nodes(String html) {
		JSONArray out = new JSONArray();
		Matcher m = Pattern.compile("<(video|img|a|p)\\b([^>]*)>", Pattern.DOTALL).matcher(html);
		try {
			while (m.find()) {
				String tag = m.group(1);
				String attrs = m.group(2);
				JSONObject n = new JSONObject();
				if (tag.equals("video")) {
					n.put("type", "video").put("src", attr(attrs, "src")).put("poster", attr(attrs, "poster"));
				} else if (tag.equals("img")) {
					n.put("type", "img").put("src", attr(attrs, "src"));
				} else {
					int end = html.indexOf("</" + tag + ">", m.end());
					String tx = text(html.substring(m.end(), end).replaceAll("<[^>]*>", "")).trim();
					if (tx.isEmpty()) {
						continue;
					}
					n.put("type", tag).put("text", tx);
				}
				out.put(n);
			}
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
		return out.toString();
	}

	private static String attr(String attrs, String name) {
		Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(attrs);
		return m.find() ? text(m.group(1)) : "";
	}

	private static String text(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
	}
}
