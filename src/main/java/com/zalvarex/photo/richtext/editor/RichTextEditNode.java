/*
 * Pairs one RichTextNode with the editor view that shows it, and relays that view's events
 * outward. The constructor stores the page URL, then initNode picks the view class from the node's
 * type string: "h1" to "h4" and "p" get a RichTextEditView, "img" a RichImageEditView, "imgs" a
 * RichImageSetEditView, "list" a RichListEditView and "video" a RichVideoEditView. Any other type
 * leaves the view null. Every created view reports to defaultListener, which forwards to whatever
 * listener setActionListener installed, so that listener may be attached after construction.
 * select, unselect and setTextViewText then act on the view only when it is of a type they handle.
 */
package com.zalvarex.photo.richtext.editor;

import android.content.Context;
import android.view.View;

import com.zalvarex.photo.richtext.RichTextNode;

import java.util.ArrayList;

public class RichTextEditNode {

	private String text0;
	private RichTextNode node = null;
	private View view = null;
	private String url = "";
	

	public RichTextNode getNode() {
		return node;
	}

	public RichTextEditNode(Context context,RichTextNode node, String originUrl, String pageTitle)
	{
		super();

		// Must run before initNode, because the img, imgs and video branches read this field when
		// calling setOriginUrl.
		this.url = originUrl;
		initNode(context, node, originUrl, pageTitle);
	}
	
	private void initNode(Context context,RichTextNode node, String originUrl, String pageTitle)
	{
		this.node = node;
		// The type must be non-null, since equals is called on it. A type that matches no branch
		// leaves view null, so getView then returns null.
		String type = node.getType();
		
		if(type.equals("h1"))
		{
			RichTextEditView view0 = new RichTextEditView(context);
			view0.setHtmlPageNode(node);
			
			// The listener is attached after setHtmlPageNode. The text that call loads into the
			// EditText therefore finds no listener and is not reported as an edit.
			view0.setActionListener(defaultListener);
			
			view = view0;
		}
		else if(type.equals("h2"))
		{
			RichTextEditView view0 = new RichTextEditView(context);
			view0.setHtmlPageNode(node);
			
			view0.setActionListener(defaultListener);
			view = view0;
		}
		else if(type.equals("h3"))
		{
			RichTextEditView view0 = new RichTextEditView(context);
			view0.setHtmlPageNode(node);
			
			view0.setActionListener(defaultListener);
			view = view0;
		}
		else if(type.equals("h4"))
		{
			RichTextEditView view0 = new RichTextEditView(context);
			view0.setHtmlPageNode(node);
			
			view0.setActionListener(defaultListener);
			view = view0;
		}
		else if(type.equals("p"))
		{
			RichTextEditView view0 = new RichTextEditView(context);
			view0.setHtmlPageNode(node);
			
			view0.setActionListener(defaultListener);
			view = view0;
		}
		else if(type.equals("img"))
		{
			RichImageEditView view0 = new RichImageEditView(context);
			view0.setOriginUrl(url);
			view0.setHtmlPageNode(node);
			view0.setActionListener(defaultListener);
			view = view0;
			
		}
		else if(type.equals("imgs"))
		{
			RichImageSetEditView view0 = new RichImageSetEditView(context);
			view0.setOriginUrl(url);
			view0.setHtmlPageNode(node);
			view0.setActionListener(defaultListener);
			view = view0;
		}
		else if(type.equals("list"))
		{
			RichListEditView view0 = new RichListEditView(context);
			
			view0.setHtmlPageNode(node);
			view0.setActionListener(defaultListener);
			view = view0;
		}
		else if(type.equals("video"))
		{
			RichVideoEditView view0 = new RichVideoEditView(context);
			
			view0.setHtmlPageNode(node);
			view0.setOriginUrl(url);
			view0.setPageTitle(pageTitle);
			view0.setActionListener(defaultListener);
			view = view0;
		}
	}
	
	public void setActionListener(RichPageEditNodeActionListener listener) {
		this.listener = listener;
	}

	public View getView() {
		return view;
	}
	
	/**
	 * Stays null until setActionListener is called; events that arrive before then are dropped by
	 * the null checks in defaultListener.
	 */
	RichPageEditNodeActionListener listener = null;
	
	/*
	 * forwards the child view's events to the external listener, passing this node
	 */
	RichPageEditNodeActionListener defaultListener = new RichPageEditNodeActionListener() {
		
		@Override
		public void OnSelected(RichTextEditNode node, View view) {
			if(listener != null)
			{
				// The child views pass null as the node, so the forwarder ignores the node
				// argument it receives and substitutes this wrapper.
				listener.OnSelected(RichTextEditNode.this, view);
			}
		}
		
		@Override
		public void OnClose(RichTextEditNode node, View view) {
			if(listener != null)
				listener.OnClose(RichTextEditNode.this, view);
		}
		
		@Override
		public void OnLongClick(RichTextEditNode node, View view) {
			if(listener != null)
				listener.OnLongClick(RichTextEditNode.this, view);
		}
		
		@Override
		public void onTextChanged(RichTextEditNode node, View view, String text0, String text1) {
			if(listener != null)
				listener.onTextChanged(RichTextEditNode.this, view, text0, text1);
		}
		
		@Override
		public void addImageSet(RichTextEditNode node, RichImageSetEditView view) {
			if(listener != null)
				listener.addImageSet(RichTextEditNode.this, view);
		}
	};
	
	/**
	 * Flipped by select and unselect for every view type, even though only text and image views
	 * change their look.
	 */
	boolean selected = false;
	
	public void unselect()
	{
		selected = false;
		if(view instanceof RichTextEditView) 
		{
			RichTextEditView view0 = (RichTextEditView)view;
			
			view0.unselect();
		}
		else if(view instanceof RichImageEditView) 
		{
			RichImageEditView view0 = (RichImageEditView)view;
			
			view0.unselect();
		}
	}

	public boolean isSelected() {
		return selected;
	}
	
	public void select()
	{
		selected = true;
		if(view instanceof RichTextEditView) 
		{
			RichTextEditView view0 = (RichTextEditView)view;
			
			view0.select();
			
			String text = view0.getHtmlPageNode().getText();
			
		}
		else if(view instanceof RichImageEditView) 
		{
			RichImageEditView view0 = (RichImageEditView)view;
			
			view0.select();
			
			String src = view0.getHtmlPageNode().getUrl();
		}
	}
	
	
	/**
	 * Updates the model before the view. setTextContent suppresses the text watcher, so this write
	 * produces no onTextChanged event. For non-text views, neither the node nor the view changes.
	 */
	public void setTextViewText(String text1)
	{
		if(view instanceof RichTextEditView) 
		{
			RichTextEditView view0 = (RichTextEditView)view;
			
			this.node.setText(text1);
			
			view0.setTextContent(text1);
		}
	}


	/**
	 * Hands the paths to the image-set view to append; for any other kind of view the call does
	 * nothing.
	 */
	public void addImageSet(ArrayList<String> uploadPath) {
		if(view instanceof RichImageSetEditView) 
		{
			RichImageSetEditView view0 = (RichImageSetEditView)view;
			
			view0.addImageSetMore(uploadPath);
		}
	}
}
