package com.zalvarex.photo.chatting.holder;

import android.view.View;
import android.widget.TextView;

import com.zalvarex.photo.R;

/**
 * 文字消息行的控件。
 */
public class DescriptionViewHolder extends BaseHolder {

	private TextView descTextView;

	public DescriptionViewHolder(int type) {
		super(type);
	}

	@Override
	public BaseHolder initBaseHolder(View baseView, boolean receive) {
		super.initBaseHolder(baseView, receive);
		descTextView = (TextView) baseView.findViewById(R.id.chatting_content_itv);
		type = receive ? 1 : 2;
		return this;
	}

	public TextView getDescTextView() {
		return descTextView;
	}
}
