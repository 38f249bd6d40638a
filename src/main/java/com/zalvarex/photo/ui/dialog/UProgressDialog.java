package com.zalvarex.photo.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.zalvarex.photo.R;

/**
 * A modal "working" dialog: a spinner and a message, changed with setPressText while it shows.
 * Back closes it; a tap outside does not.
 */
public class UProgressDialog extends Dialog {
	private TextView textView;

	public UProgressDialog(Context context, int msgRes) {
		this(context, context.getString(msgRes));
	}

	public UProgressDialog(Context context, String msg) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.u_progress_dialog);
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		setCanceledOnTouchOutside(false);
		textView = (TextView) findViewById(R.id.progress_text);
		setPressText(msg);
	}

	public void setPressText(String msg) {
		textView.setText(msg);
	}
}
