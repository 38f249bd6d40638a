/*
 * Shows a video node as a thumbnail with a play button and offers actions on the video.
 * setHtmlPageNode keeps the node and loads the first URL from getUrls into the thumbnail. Tapping
 * play opens VideoPlayerActivity, and a long press on the thumbnail opens a lazily built menu
 * whose first two positions start a download screen or a share screen. The launched activities
 * read the page URL and title at the moment of the tap, so setOriginUrl and setPageTitle only need
 * to be called before the user acts. Long presses elsewhere on the root reach the action listener
 * as OnLongClick with a null node.
 */
package com.zalvarex.photo.richtext.editor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalvarex.photo.R;
import com.zalvarex.photo.browser.edit.BrowserVideoDownActivity;
import com.zalvarex.photo.file.down.FileDownListActivity;
import com.zalvarex.photo.file.down.FileDownMgr;
import com.zalvarex.photo.richtext.RichTextNode;
import com.zalvarex.photo.richtext.share.RichTextVideoShareActivity;
import com.zalvarex.photo.ui.dialog.UListDialog;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.RandomUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.video.VideoPlayerActivity;

import java.util.ArrayList;

public class RichVideoEditView extends RelativeLayout {

	private ImageView 		videoImageView = null;
	private ImageButton 	videoPlayButton = null;
	
	private RichPageEditNodeActionListener actionListener;
	
	public void setActionListener(RichPageEditNodeActionListener actionListener) {
		this.actionListener = actionListener;
	}

	private 	RichTextNode 		htmlPageNode;
	UListDialog nodeMenuDlg = null;
	
	private String originUrl;
	private String pageTitle;
	
	public RichVideoEditView(Context context) {
		super(context);
		initView(context);
	}
	
	public RichVideoEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	
	private void initView(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(R.layout.rich_video_edit_view, this, true);
		
		rootView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(actionListener != null)
				{
					actionListener.OnLongClick(null, RichVideoEditView.this);
				}
				// Consumes the long press so that it does not turn into a click.
				return true;
			}
		});
		
		videoImageView = (ImageView)rootView.findViewById(R.id.video_img);
		videoImageView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				onLongClickVideo(v);
				// Returns false after showing the menu, so this handler does not mark the long
				// press as consumed.
				return false;
			}
		});
		videoPlayButton = (ImageButton) rootView.findViewById(R.id.video_play);
		videoPlayButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onVideoPlayClick(v);
			}
		});
	}

	
	private void onLongClickVideo(View view)
	{
		getNodeMenu().show();
	}
	
	/**
	 * Built on first use and cached, so later long presses reuse the same dialog and its item
	 * listener.
	 */
	private UListDialog getNodeMenu() {
		if(nodeMenuDlg != null)
			return nodeMenuDlg;
		
		Context context = getContext();
		
		nodeMenuDlg = new UListDialog(context, R.array.rich_text_edit_video);
		nodeMenuDlg.setTitle(context.getString(R.string.video));
		nodeMenuDlg.setOnDialogItemClickListener(new UListDialog.OnDialogItemClickListener() {
			@Override
			public void onDialogItemClick(Dialog dialog, int position) {
				onNodeMenuItemClick(dialog, position);
			}
		});
		return nodeMenuDlg;
	}
	
	private void onNodeMenuItemClick(Dialog dialog, int position)
	{
		// Positions follow the order of R.array.rich_text_edit_video.
		switch(position)
		{
		case 0: {
			downloadVideo();
			break;
		}
		case 1: {
			shareVideo();
			break;
		}
		}
	}
	
	private void downloadVideo()
	{
		// Needs a node from setHtmlPageNode; unlike onVideoPlayClick, this method makes no null
		// check.
		String video = htmlPageNode.getVideoUrl();
		ArrayList<String> imgs = htmlPageNode.getUrls();
		
		String img = "";
		
		// With no URLs, the activity receives an empty string for the image rather than null.
		if(imgs != null && imgs.size() > 0) {
			img = imgs.get(0);
		}
		
		Context context = getContext();
		
		Intent intent = new Intent(context, BrowserVideoDownActivity.class);
		intent.putExtra("img", img);
		intent.putExtra("video", video);
		intent.putExtra("url", originUrl);
		intent.putExtra("title", pageTitle);
		context.startActivity(intent);
	}
	
	private void downloadVideo_()
	{
		// A non-empty page title is used as the file name as it is; otherwise a random string plus
		// ".mp4" names the file. The download list screen is opened afterwards.
		String name = pageTitle;
		if(StringUtils.isEmpty(pageTitle))
			name = RandomUtil.secureRandomString() +  ".mp4";
		
		
		// The download is queued with the node's getImg value as the image, unlike downloadVideo,
		// which sends the first entry of getUrls.
		FileDownMgr.getInst().download(name, htmlPageNode.getImg(), htmlPageNode.getVideoUrl());
		
		Context context = getContext();
		
		Intent intent = new Intent(context, FileDownListActivity.class);
		context.startActivity(intent);
	}
	
	
	private void shareVideo()
	{
		String video = htmlPageNode.getVideoUrl();
		ArrayList<String> imgs = htmlPageNode.getUrls();
		
		String img = "";
		
		if(imgs != null && imgs.size() > 0) {
			img = imgs.get(0);
		}
		
		Context context = getContext();
		
		Intent intent = new Intent(context, RichTextVideoShareActivity.class);
		intent.putExtra("img", img);
		intent.putExtra("video", video);
		intent.putExtra("url", originUrl);
		intent.putExtra("title", pageTitle);
		context.startActivity(intent);
	}
	
	private void onVideoPlayClick(View view)
	{
		if(htmlPageNode != null)
		{
			String video = htmlPageNode.getVideoUrl();
			// The player title comes from the node's text, not from pageTitle.
			String title = htmlPageNode.getText();
			
			Context context = getContext();
			
			Intent intent = new Intent(context, VideoPlayerActivity.class);
			intent.putExtra("play", video);
			intent.putExtra("title", title);
			intent.putExtra("url", originUrl);
			context.startActivity(intent);
		}
	}
	
	
	
	private void loadImage(String imgPath)
	{
		// Only paths starting with "http", which also covers "https", go to Glide. Anything else,
		// including null, leaves the current thumbnail in place.
		if(imgPath != null && imgPath.startsWith("http"))
		{
			GlideUtil.displayImage(imgPath, videoImageView);
		}
	}
	
	int width = 0;
	int height = 0;
	/**
	 * A null node is ignored and any earlier node is kept. Width and height are copied from the
	 * node, and a thumbnail loads only for a "video" type with at least one URL.
	 */
	public void setHtmlPageNode(RichTextNode htmlPageNode) {
		
		
		if(htmlPageNode != null)
		{
			this.htmlPageNode = htmlPageNode;
			
			this.width = htmlPageNode.getWidth();
			this.height = htmlPageNode.getHeight();
			
			String type = this.htmlPageNode.getType();
			
			if(type.equals("video"))
			{
				ArrayList<String> urls = htmlPageNode.getUrls();
				
				if(urls != null && urls.size() > 0)
				{
					loadImage(urls.get(0));
				}
			}
		}
	}

	public void setOriginUrl(String originUrl) {
		this.originUrl = originUrl;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

}
