package com.zalvarex.photo.browser.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A page in a WebView. Links open in the same view. The argument "url", when given, is loaded
 * when the view is created.
 */
public class WebViewFragment extends Fragment {

	private WebView webView = null;

	public WebViewFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		Bundle args = getArguments();
		if (args != null && args.getString("url") != null) {
			webView.loadUrl(args.getString("url"));
		}
		return webView;
	}

	public WebView getWebView() {
		return webView;
	}

	@Override
	public void onDestroyView() {
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroyView();
	}
}
