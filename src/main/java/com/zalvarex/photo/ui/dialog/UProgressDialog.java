package com.zalvarex.photo.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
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

	/**
	 * May be called from any thread (uploaders report progress from their worker threads): off the
	 * UI thread the text is posted to it.
	 */
	public void setPressText(final String msg) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			textView.setText(msg);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					textView.setText(msg);
				}
			});
		}
	}
}
