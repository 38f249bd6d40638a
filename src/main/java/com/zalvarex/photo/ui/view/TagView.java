package com.zalvarex.photo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;

/**
 * One tag of a TagsView: its text and a close button that reports the tag to OnClosedHandler.
 */
public class TagView extends LinearLayout {

	public interface OnClosedHandler {
		void onCloseClick(String data, TagView tagView);
	}

	private TextView tagText;
	private OnClosedHandler closeListener;

	public TagView(Context context) {
		super(context);
		init(context);
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.tag_view, this, true);
		tagText = (TextView) findViewById(R.id.tag_text);
		findViewById(R.id.tag_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (closeListener != null) {
					closeListener.onCloseClick(tagText.getText().toString(), TagView.this);
				}
			}
		});
	}

	public void setTagText(String text) {
		tagText.setText(text);
	}

	public void setCloseListener(OnClosedHandler listener) {
		closeListener = listener;
	}
}
