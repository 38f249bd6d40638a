package com.zalvarex.photo.chatting.model;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的链接文字: 点击时把链接地址交给 OnClickListener。
 */
public class CustomClickableSpan extends ClickableSpan {

	public interface OnClickListener {
		void onClick(String url);
	}

	private final String url;
	private final OnClickListener listener;

	public CustomClickableSpan(String url, OnClickListener listener) {
		this.url = url;
		this.listener = listener;
	}

	@Override
	public void onClick(View widget) {
		if (listener != null) {
			listener.onClick(url);
		}
	}
}
