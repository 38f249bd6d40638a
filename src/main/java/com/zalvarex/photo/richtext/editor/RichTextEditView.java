/*
 * Editable block for heading and paragraph nodes. It inflates a layout that holds an EditText and
 * a close button, styles the text by node type, and reports user actions to a
 * RichPageEditNodeActionListener, always passing null as the node. A TextWatcher captures the full
 * text before and after each edit and reports the pair as onTextChanged. When setTextContent
 * writes text programmatically, the redoUndoText flag suppresses that report. select and unselect
 * change the background and keyboard focus; clicks, focus gain and long presses lead to OnSelected
 * or OnLongClick callbacks.
 */
package com.zalvarex.photo.richtext.editor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zalvarex.photo.R;
import com.zalvarex.photo.richtext.RichTextNode;

public class RichTextEditView extends RelativeLayout {

	
	private 	Context 			mContext = null;
	private		RichTextNode 		htmlPageNode;
	private 	EditText 			textView = null;
	private 	View 				closeBtn = null;
	
	public RichTextNode getHtmlPageNode() {
		return htmlPageNode;
	}
	
	public RichTextEditView(Context context) {
		super(context);
		mContext = context;
		initView(context);
	}
	
	public RichTextEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		initView(context);
	}
	

	private void initView(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(R.layout.rich_text_edit_view, this, true);
		
		rootView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(actionListener != null)
				{
					actionListener.OnLongClick(null,RichTextEditView.this);
				}
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
		
		textView = (EditText)rootView.findViewById(R.id.rich_text_edit);
		
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks and focuses this block before telling the listener.
				onSelected(RichTextEditView.this);
			}
		});
		textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus && actionListener != null)
				{
					actionListener.OnSelected(null,RichTextEditView.this);
				}
			}
		});
		closeBtn = rootView.findViewById(R.id.close_button);
		closeBtn.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if(actionListener != null)
				{
					// Reports OnSelected before OnLongClick, so the listener sees this block as
					// selected when the long press arrives.
					actionListener.OnSelected(null, RichTextEditView.this);
					actionListener.OnLongClick(null, RichTextEditView.this);
				}
				return true;
			}
		});
		
		textView.addTextChangedListener(defaultTextWatcher);
		
		closeBtn.setClickable(true);
		closeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onCloseClicked(v);
			}
		});
		
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onSelected(RichTextEditView.this);
			}
		});
	}
	
	/*
	 * set private textWatcher to wrap up the TextView's textWatcher 
	 */
	
	TextWatcher defaultTextWatcher = new TextWatcher() {

		private String text0 = "";
		private String text1 = "";
		
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		// Takes a snapshot of the whole text rather than the changed range. For example, typing
		// "c" after "ab" yields text0 "ab" here and text1 "abc" in afterTextChanged.
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Callback on text changed to record the text in TextBox here.
			text0 = textView.getText().toString();
		}

		public void afterTextChanged(Editable s) {
			// Callback on text changed to record the text in TextBox here.
			if(!redoUndoText)
			{
				text1 = textView.getText().toString();
				if(actionListener != null)
				{
					actionListener.onTextChanged(null, RichTextEditView.this, text0, text1);
				}
			}
		}
	};

	private void onSelected(View view)
	{
		select();

		if(actionListener != null)
		{
			actionListener.OnSelected(null, RichTextEditView.this);
		}
	}


	/**
	 * A null node is stored but leaves the text and style unchanged. Calling setText here runs the
	 * text watcher, so a listener that is already attached would see the loaded text as an edit.
	 */
	public void setHtmlPageNode(RichTextNode htmlPageNode) {
		
		this.htmlPageNode = htmlPageNode;
		
		
		if(this.htmlPageNode != null)
		{
			String type = htmlPageNode.getType();
			
			textView.setText(htmlPageNode.getText());
			
			// h1 gets 18sp bold, h2 to h4 get 16sp bold and p gets 16sp normal. Any other type
			// keeps the EditText's existing size and typeface.
			if(type.equals("h1"))
			{
				textView.setTextSize(18);
				textView.setTypeface(null, Typeface.BOLD);
			}
			else if(type.equals("h2"))
			{
				textView.setTextSize(16);
				textView.setTypeface(null, Typeface.BOLD);
			}
			else if(type.equals("h3"))
			{
				textView.setTextSize(16);
				textView.setTypeface(null, Typeface.BOLD);
			}	
			else if(type.equals("h4"))
			{
				textView.setTextSize(16);
				textView.setTypeface(null, Typeface.BOLD);
			}
			else if(type.equals("p"))
			{
				textView.setTextSize(16);
				textView.setTypeface(null, Typeface.NORMAL);
			}
			
			// Padding values are pixels and apply to every non-null node, whatever its type.
			textView.setPadding(4, 4, 4, 4);
		}
	}
	
	private RichPageEditNodeActionListener actionListener = null;
	public void setActionListener(RichPageEditNodeActionListener actionListener) {
		this.actionListener = actionListener;
	}
	
	
	
	boolean redoUndoText = false;
	
	/**
	 * setText calls the watcher synchronously, so raising the flag around it keeps this write out
	 * of onTextChanged. The flag is cleared afterwards so that later typing is reported again.
	 */
	public void setTextContent(String text) {
		redoUndoText = true;
		if(textView != null)
		{
			textView.setText(text);
		}
		redoUndoText = false;
	}
	
	
	interface OnClosedHandler
	{
		public void onCloseClick(String objectID, RichTextEditView view1);
	}
	
	OnClosedHandler closeListener = null;
	public void setCloseListener(OnClosedHandler closeListener) {
		this.closeListener = closeListener;
	}

	
	private void onCloseClicked(View view1)
	{
		if(closeListener != null)
		{
			// Calls closeListener first, with an empty objectID, and then actionListener; either
			// one may be absent.
			closeListener.onCloseClick("", RichTextEditView.this);
		}
		if(actionListener != null)
		{
			actionListener.OnClose(null, RichTextEditView.this);
		}
	}
	
	/**
	 * Sets the highlight background and focuses the EditText. If focus was elsewhere, this also
	 * triggers the focus listener's OnSelected.
	 */
	void select()
	{
		setBackgroundColor(Color.rgb(102, 175, 233));
		
		textView.requestFocus();
	}
	
	
	void unselect()
	{
		setBackgroundColor(Color.rgb(221, 221, 221));
		
		// Uses the EditText's window token to hide the soft keyboard; the flags value 0 requests
		// no special hide behaviour.
		InputMethodManager mgr = (InputMethodManager)getContext().getSystemService(  
                Context.INPUT_METHOD_SERVICE);  
		mgr.hideSoftInputFromWindow(textView.getWindowToken(), 0);
	}
}
