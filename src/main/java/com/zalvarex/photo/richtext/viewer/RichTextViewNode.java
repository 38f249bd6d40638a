/*
 * Wraps one RichTextNode with the view that draws it, picked by the node's type string. Types h1
 * to h4 and p get a RichTextView, while img, imgs, list, video, img_p and down each get their own
 * view class. Any other type leaves the view null. Each view is then given the node through
 * setHtmlPageNode.
 */
package com.zalvarex.photo.richtext.viewer;

import android.content.Context;
import android.view.View;

import com.zalvarex.photo.richtext.RichTextNode;
import com.zalvarex.photo.richtext.editor.RichTextEditView;

public class RichTextViewNode {
	private String text0 = null;

	public RichTextNode getNode() {
		return node;
	}

	private RichTextNode node = null;

	public RichTextViewNode(Context context, RichTextNode node) {
		super();
		this.node = node;
		String type = node.getType();
		// Every type check uses equals on the type string, so a null type throws here.
		if (type.equals("h1")) {
			RichTextView htmlPageView = new RichTextView(context);
			htmlPageView.setHtmlPageNode(node);
			view = htmlPageView;
		} else if (type.equals("h2")) {
			RichTextView htmlPageView = new RichTextView(context);
			htmlPageView.setHtmlPageNode(node);
			view = htmlPageView;
		} else if (type.equals("h3")) {
			RichTextView htmlPageView = new RichTextView(context);
			htmlPageView.setHtmlPageNode(node);
			view = htmlPageView;
		} else if (type.equals("h4")) {
			RichTextView htmlPageView = new RichTextView(context);
			htmlPageView.setHtmlPageNode(node);
			view = htmlPageView;
		} else if (type.equals("p")) {
			RichTextView htmlPageView = new RichTextView(context);
			htmlPageView.setHtmlPageNode(node);
			view = htmlPageView;
		} else if (type.equals("img")) {
			RichImageView htmlPageView = new RichImageView(context);
			htmlPageView.setHtmlPageNode(node);
			view = htmlPageView;
		} else if (type.equals("imgs")) {
			RichImageSetView htmlPageView = new RichImageSetView(context);
			htmlPageView.setHtmlPageNode(node);
			view = htmlPageView;
		} else if (type.equals("list")) {
			RichListView htmlPageView = new RichListView(context);
			htmlPageView.setHtmlPageNode(node);
			view = htmlPageView;
		} else if (type.equals("video")) {
			RichVideoView htmlPageView = new RichVideoView(context);
			htmlPageView.setHtmlPageNode(node);
			view = htmlPageView;
		} else if (type.equals("img_p")) {
			RichImageParView htmlPageView = new RichImageParView(context);
			htmlPageView.setHtmlPageNode(node);
			view = htmlPageView;
		} else if (type.equals("down")) {
			RichDownView htmlPageView = new RichDownView(context);
			htmlPageView.setHtmlPageNode(node);
			view = htmlPageView;
		}
	}

	private View view = null;

	public View getView() {
		return view;
	}

	public void setTextViewText(String text) {
		// Only acts when the view is a RichTextEditView. It then updates both the node's text and
		// the displayed text so the two stay the same.
		if (view instanceof RichTextEditView) {
			RichTextEditView tv = (RichTextEditView) view;
			node.setText(text);
			tv.setTextContent(text);
		} 
	}
}
