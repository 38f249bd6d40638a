/*
 * Shows one text rich-text node in a single TextView, choosing size and weight from the node type,
 * and sets an auto-link mask for web addresses, e-mail addresses, phone numbers and map addresses.
 */
package com.zalvarex.photo.richtext.viewer;

import android.content.Context;
import android.graphics.Typeface;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.richtext.RichTextNode;
import com.zalvarex.photo.richtext.editor.RichPageEditNodeActionListener;

public class RichTextView extends RelativeLayout {
	private Context mContext;
	private TextView textView = null;
	private RichTextNode htmlPageNode;
	private RichPageEditNodeActionListener actionListener;

	public RichTextNode getHtmlPageNode() {
		return htmlPageNode;
	}

	public RichTextView(Context context) {
		super(context);
		mContext = context;
		initView(context);
	}

	public RichTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.rich_text_view, this, true);
		this.textView = (TextView) view.findViewById(R.id.rich_text_edit);
	}

	/**
	 * Text is set for any type. Only h1 to h4 and p change the style, so any other type keeps
	 * whatever size and typeface the view already had. h1 is 18 bold, h2 to h4 are 16 bold, and p
	 * is 16 normal, in the sp units setTextSize uses.
	 */
	public void setHtmlPageNode(RichTextNode node) {
		this.htmlPageNode = node;
		if (this.htmlPageNode != null) {
			String type = this.htmlPageNode.getType();
			this.textView.setText(this.htmlPageNode.getText());
			if (type.equals("h1")) {
				this.textView.setTextSize(18);
				this.textView.setTypeface(null, Typeface.BOLD);
			} else if (type.equals("h2")) {
				this.textView.setTextSize(16);
				this.textView.setTypeface(null, Typeface.BOLD);
			} else if (type.equals("h3")) {
				this.textView.setTextSize(16);
				this.textView.setTypeface(null, Typeface.BOLD);
			} else if (type.equals("h4")) {
				this.textView.setTextSize(16);
				this.textView.setTypeface(null, Typeface.BOLD);
			} else if (type.equals("p")) {
				this.textView.setTextSize(16);
				this.textView.setTypeface(null, Typeface.NORMAL);
			}
			// These padding values are raw pixels, not dp.
			this.textView.setPadding(4, 4, 4, 4);
			this.textView.setAutoLinkMask(
					Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES);
		}
	}
}
