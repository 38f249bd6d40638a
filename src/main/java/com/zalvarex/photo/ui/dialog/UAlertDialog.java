package com.zalvarex.photo.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;

/**
 * An alert with a title, a content view and up to three buttons: which 0 is the left (negative)
 * button, 1 the middle one and 2 the right (positive) one. A button click calls its listener with
 * (this dialog, which) and closes the dialog.
 */
public class UAlertDialog extends Dialog {
	private TextView titleView;
	private FrameLayout contentLayout;
	private Button[] buttons = new Button[3];

	public UAlertDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.u_alert_dialog);
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		titleView = (TextView) findViewById(R.id.alert_title);
		contentLayout = (FrameLayout) findViewById(R.id.alert_content);
		buttons[0] = (Button) findViewById(R.id.alert_btn0);
		buttons[1] = (Button) findViewById(R.id.alert_btn1);
		buttons[2] = (Button) findViewById(R.id.alert_btn2);
	}

	/**
	 * A message alert. With btnRes (a string resource) it has that one button, which calls
	 * listener; with null it asks for confirmation: a cancel button that only closes it and a
	 * confirm button that calls listener.
	 */
	public static UAlertDialog buildAlert(Context context, int msgRes, Integer btnRes,
			DialogInterface.OnClickListener listener) {
		UAlertDialog dlg = new UAlertDialog(context);
		TextView msg = new TextView(context);
		msg.setText(msgRes);
		msg.setTextSize(16);
		msg.setTextColor(context.getResources().getColor(R.color.dialog_text));
		dlg.setContentView(msg);
		if (btnRes != null) {
			dlg.setButton(2, context.getString(btnRes), listener);
		} else {
			dlg.setButton(0, context.getString(R.string.dialog_btn_cancel), null);
			dlg.setButton(2, context.getString(R.string.dialog_btn_confim), listener);
		}
		return dlg;
	}

	@Override
	public void setTitle(CharSequence title) {
		if (TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getContext().getString(titleId));
	}

	/**
	 * Puts view in the content area.
	 */
	@Override
	public void setContentView(View view) {
		contentLayout.removeAllViews();
		contentLayout.addView(view);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(LayoutInflater.from(getContext()).inflate(layoutResID, contentLayout, false));
	}

	/**
	 * Padding of the content area in pixels; a negative value keeps that side as it is.
	 */
	public void setContentPadding(int left, int top, int right, int bottom) {
		contentLayout.setPadding(left < 0 ? contentLayout.getPaddingLeft() : left,
				top < 0 ? contentLayout.getPaddingTop() : top,
				right < 0 ? contentLayout.getPaddingRight() : right,
				bottom < 0 ? contentLayout.getPaddingBottom() : bottom);
	}

	public void setButton(final int which, String text, final DialogInterface.OnClickListener listener) {
		if (which < 0 || which >= buttons.length) {
			return;
		}
		Button b = buttons[which];
		b.setText(text);
		b.setVisibility(View.VISIBLE);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(UAlertDialog.this, which);
				}
				dismiss();
			}
		});
	}
}
