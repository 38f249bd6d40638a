package com.zalvarex.photo.browser.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * One browser tab: a WebView with its page title, the page's content nodes and a screenshot for the
 * tab grid. Links open in the same tab. When a page has loaded, a page script lists its videos,
 * images, links and paragraphs as a JSON array of {type: video|img|a|p, src, poster, text} and
 * hands it back through the "PhotoBrowserPage" interface (onPageNodes); getPageJson() gives the
 * latest list.
 */
public class LightningView {

	/**
	 * Page events of a tab, delivered on the main thread.
	 */
	public interface OnPageListener {
		void onPageStarted(LightningView view, String url);

		void onPageFinished(LightningView view, String url, String title);

		void onReceivedTitle(LightningView view, String title);

		/**
		 * A long press on an image of the page; img is the image's address.
		 */
		void onImageLongPress(LightningView view, String img);
	}

	/** The page script: collects the nodes and hands them to PhotoBrowserPage.onPageNodes. */
	static final String PAGE_NODES_SCRIPT = "(function(){var out=[];"
			+ "var els=document.querySelectorAll('video,img,a,p');"
			+ "for(var i=0;i<els.length;i++){var e=els[i];var t=e.tagName.toLowerCase();"
			+ "if(t=='video'){var src=e.currentSrc||e.src;"
			+ "if(!src){var s=e.querySelector('source');if(s){src=s.src;}}"
			+ "if(src){out.push({type:'video',src:src,poster:e.poster||''});}}"
			+ "else if(t=='img'){if(e.src){out.push({type:'img',src:e.src});}}"
			+ "else{if(t=='a'&&e.closest&&e.closest('p')){continue;}"
			+ "var tx=(e.innerText||e.textContent||'').trim();if(tx){out.push({type:t,text:tx});}}}"
			+ "window.PhotoBrowserPage.onPageNodes(JSON.stringify(out));})()";

	private final WebView webView;
	private OnPageListener listener = null;
	private String url = "";
	private String title = "";
	private volatile String pageJson = "";
	private Bitmap screenShot = null;

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	public LightningView(Activity activity, String url) {
		webView = new WebView(activity);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.addJavascriptInterface(new PageNodesBridge(), "PhotoBrowserPage");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String u) {
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String u, Bitmap favicon) {
				super.onPageStarted(view, u, favicon);
				LightningView.this.url = u;
				title = "";
				pageJson = "";
				if (listener != null) {
					listener.onPageStarted(LightningView.this, u);
				}
			}

			@Override
			public void onPageFinished(WebView view, String u) {
				super.onPageFinished(view, u);
				LightningView.this.url = u;
				// The title the page reported wins; the engine's title stands in when it sent none.
				String t = view.getTitle();
				if (title.length() == 0 && t != null) {
					title = t;
				}
				runPageScript();
				if (listener != null) {
					listener.onPageFinished(LightningView.this, u, title);
				}
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String t) {
				super.onReceivedTitle(view, t);
				title = t == null ? "" : t;
				if (listener != null) {
					listener.onReceivedTitle(LightningView.this, title);
				}
			}
		});
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				WebView.HitTestResult result = webView.getHitTestResult();
				if (result == null) {
					return false;
				}
				int type = result.getType();
				if ((type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
						&& result.getExtra() != null && listener != null) {
					listener.onImageLongPress(LightningView.this, result.getExtra());
					return true;
				}
				return false;
			}
		});
		loadUrl(url);
	}

	public void setOnPageListener(OnPageListener listener) {
		this.listener = listener;
	}

	public WebView getWebView() {
		return webView;
	}

	public void loadUrl(String u) {
		if (u == null || u.length() == 0) {
			return;
		}
		url = u;
		title = "";
		pageJson = "";
		webView.loadUrl(u);
	}

	/**
	 * The address of the page shown, or of the page being loaded.
	 */
	public String getUrl() {
		String u = webView.getUrl();
		return u == null || u.length() == 0 ? url : u;
	}

	/**
	 * The page's title, "" until the page has one.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * The JSON array of the page's nodes from the page script, "" until it has run.
	 */
	public String getPageJson() {
		return pageJson;
	}

	/**
	 * Receives the page script's node list.
	 */
	public void setPageJson(String json) {
		pageJson = json == null ? "" : json;
	}

	private void runPageScript() {
		if (Build.VERSION.SDK_INT >= 19) {
			webView.evaluateJavascript(PAGE_NODES_SCRIPT, null);
		} else {
			webView.loadUrl("javascript:" + PAGE_NODES_SCRIPT);
		}
	}

	/**
	 * The tab as a bitmap at half size for the tab grid (index: the tab's place in the grid). A tab
	 * that is not laid out keeps its last picture; null when it never had one.
	 */
	public Bitmap getScreenShot(int index) {
		Bitmap b = capture(0.5f);
		if (b != null) {
			screenShot = b;
		}
		return screenShot;
	}

	/**
	 * The visible part of the page drawn at scale (1 = full size), or null when the tab is hidden or
	 * has no size yet. The WebView fills its tab area (its parent): while the engine has not sized
	 * the WebView itself, the area is drawn.
	 */
	public Bitmap capture(float scale) {
		if (webView.getVisibility() != View.VISIBLE) {
			return null;
		}
		View shown = webView;
		if ((webView.getWidth() <= 0 || webView.getHeight() <= 0) && webView.getParent() instanceof View) {
			shown = (View) webView.getParent();
		}
		int w = shown.getWidth();
		int h = shown.getHeight();
		if (w <= 0 || h <= 0) {
			return null;
		}
		int bw = Math.max(1, (int) (w * scale));
		int bh = Math.max(1, (int) (h * scale));
		Bitmap bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(scale, scale);
		canvas.translate(-shown.getScrollX(), -shown.getScrollY());
		shown.draw(canvas);
		return bitmap;
	}

	public void onPause() {
		webView.onPause();
	}

	public void onResume() {
		webView.onResume();
	}

	public void destroy() {
		listener = null;
		webView.stopLoading();
		webView.destroy();
	}

	/**
	 * The interface the page script calls.
	 */
	public class PageNodesBridge {
		@JavascriptInterface
		public void onPageNodes(String json) {
			setPageJson(json);
		}
	}
}
