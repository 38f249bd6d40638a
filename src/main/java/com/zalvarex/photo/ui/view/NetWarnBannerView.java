package com.zalvarex.photo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvarex.photo.R;

/**
 * A warning banner for the top of a list (the conversation list's header): a message about the
 * chat connection and, while reconnecting, a spinner. It starts hidden and takes no room then.
 */
public class NetWarnBannerView extends LinearLayout {
	private View contentLayout;
	private TextView warnText;
	private ProgressBar progressBar;

	public NetWarnBannerView(Context context) {
		super(context);
		init(context);
	}

	public NetWarnBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.net_warn_banner, this, true);
		contentLayout = findViewById(R.id.net_warn_layout);
		warnText = (TextView) findViewById(R.id.net_warn_text);
		progressBar = (ProgressBar) findViewById(R.id.net_warn_progress);
	}

	public void setNetWarnText(String text) {
		warnText.setText(text);
	}

	/**
	 * Shows the banner; showProgress shows the spinner (a connection attempt is running).
	 */
	public void reconnect(boolean showProgress) {
		contentLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
	}

	public void hideWarnBannerView() {
		contentLayout.setVisibility(View.GONE);
	}
}
