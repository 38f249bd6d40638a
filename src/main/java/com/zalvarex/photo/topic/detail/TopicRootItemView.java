/*
 * Header view showing a topic's own title, text and image. The setters only store values, which
 * reach the widgets when load is called, so the setters must come first.
 */
package com.zalvarex.photo.topic.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.GlideUtil;

public class TopicRootItemView extends LinearLayout {

	ImageView topicImageView = null;
	TextView topicTitleView = null;
	TextView topicTextView = null;
	
	private String topicTitle;
	private String topicText;
	private String topicImg;
	
	public TopicRootItemView(Context context) {
		super(context);
		initViewItem(context);
	}
	
	public TopicRootItemView(Context context, int type) {
		super(context);
		initViewItem(context);
	}

	private void initViewItem(Context context) {
		LayoutInflater.from(context).inflate(R.layout.topic_root_item_view,
				this, true);
		topicImageView = (ImageView) findViewById(R.id.topic_img);
		topicTitleView = (TextView) findViewById(R.id.topic_title);
		topicTextView = (TextView) findViewById(R.id.topic_text);
	}
	
	/**
	 * A null or empty title or text is hidden. The image path is passed to GlideUtil without a
	 * check, even when null.
	 */
	public void load() {
		if(topicTitle != null && ! topicTitle.isEmpty()) {
			topicTitleView.setText(topicTitle);
			topicTitleView.setVisibility(View.VISIBLE);
		} else {
			topicTitleView.setVisibility(View.GONE);
		}
		if(topicText != null && ! topicText.isEmpty()) {
			topicTextView.setText(topicText);
			topicTextView.setVisibility(View.VISIBLE);
		} else {
			topicTextView.setVisibility(View.GONE);
		}
		GlideUtil.displayImage(topicImg, topicImageView);
	}

	public void setTitle(String title) {
		topicTitle = title;
	}


	public void setText(String txt) {
		topicText =txt;
	}

	public void setImg(String img) {
		topicImg = img;
	}
}
