package com.zalvarex.photo.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zalvarex.photo.R;

public class DialogUtil {

	/**
	 * A menu dialog holding content, docked at the bottom of the screen at full width. A tap outside
	 * closes it. The caller shows and dismisses it.
	 */
	public static Dialog getMenuDialog(Context context, View content) {
		Dialog dialog = new Dialog(context, R.style.UtilMenuDialog);
		ViewGroup parent = (ViewGroup) content.getParent();
		if (parent != null) {
			parent.removeView(content);
		}
		dialog.setContentView(content);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.x = 0;
			lp.y = 0;
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
		}
		return dialog;
	}

	/**
	 * A centred spinner with "加载中…", not yet shown. Null when there is no activity.
	 */
	public static Dialog createLoadingDialog(Activity activity) {
		if (activity == null) {
			return null;
		}
		View v = LayoutInflater.from(activity).inflate(R.layout.util_loading_dialog, null);
		Dialog dialog = new Dialog(activity, R.style.UtilLoadingDialog);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
