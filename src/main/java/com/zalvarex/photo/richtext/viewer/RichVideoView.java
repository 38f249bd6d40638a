/*
 * Draws a video node as a preview image with a play button, laid out from rich_video_view.
 * setHtmlPageNode stores the node and loads the first of its urls as the preview. Tapping play
 * opens VideoPlayerActivity with the node's video url as "play" and its text as "title".
 */
package com.zalvarex.photo.richtext.viewer;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalvarex.photo.R;
import com.zalvarex.photo.richtext.RichTextNode;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.video.VideoPlayerActivity;

import java.util.ArrayList;

public class RichVideoView extends RelativeLayout {

	private ImageView videoImageView = null;
	private ImageButton videoPlayButton = null;

	private RichTextNode htmlPageNode;

	/**
	 * Copied from the node in setHtmlPageNode.
	 */
	int width = 0;
	int height = 0;

	public RichVideoView(Context context) {
		super(context);
		initView(context);
	}

	public RichVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.rich_video_view, this, true);

		videoImageView = (ImageView) view.findViewById(R.id.video_img);

		videoPlayButton = (ImageButton) view.findViewById(R.id.video_play);
		videoPlayButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onVideoPlayClick(v);
			}
		});

	}

	private void onVideoPlayClick(View v) {
		// Before a node has been set, tapping play does nothing.
		if (htmlPageNode != null) {
			String videoUrl = htmlPageNode.getVideoUrl();
			String text = htmlPageNode.getText();
			Context context = this.getContext();
			Intent intnet = new Intent(context, VideoPlayerActivity.class);
			intnet.putExtra("play", videoUrl);
			intnet.putExtra("title", text);
			context.startActivity(intnet);
		}

	}

	private void loadImage(String img) {
		// Only urls starting with "http" are loaded, so any other value leaves the preview empty.
		if (img != null && img.startsWith("http")) {
			GlideUtil.displayImage(img, videoImageView);
		}
	}

	public void setHtmlPageNode(RichTextNode np) {
		if (np != null) {
			this.htmlPageNode = np;

			width = htmlPageNode.getWidth();
			height = htmlPageNode.getHeight();

			// The preview is loaded only for nodes whose type is "video" and that have at least
			// one url.
			if (this.htmlPageNode.getType().equals("video")) {
				ArrayList<String> imgs = np.getUrls();
				if (imgs != null && imgs.size() > 0) {
					String img = imgs.get(0);
					loadImage(img);
				}
			}
		}
	}

}
