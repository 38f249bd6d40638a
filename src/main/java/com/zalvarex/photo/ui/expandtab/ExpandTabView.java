package com.zalvarex.photo.ui.expandtab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvarex.photo.R;

import java.util.ArrayList;

/**
 * A row of filter buttons, each opening its drop-down panel below the row (setValue gives the
 * button titles and the panels). A second tap on the same button, onPressBack() or a tap outside
 * closes the panel. Panels that implement ViewBaseAction are told show() and hide().
 */
public class ExpandTabView extends LinearLayout {

	public interface OnButtonClickListener {
		void onClick(int selectPosition);
	}

	private final ArrayList<TextView> buttons = new ArrayList<TextView>();
	private final ArrayList<View> panels = new ArrayList<View>();
	private PopupWindow popupWindow;
	private FrameLayout popupContent;
	private int selectPosition = -1;
	private OnButtonClickListener onButtonClickListener;

	public ExpandTabView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		onButtonClickListener = listener;
	}

	public void setValue(ArrayList<String> titles, ArrayList<View> views) {
		closePanel();
		removeAllViews();
		buttons.clear();
		panels.clear();
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		for (int i = 0; i < titles.size(); i++) {
			final int position = i;
			TextView button = new TextView(getContext());
			button.setText(titles.get(i));
			button.setGravity(Gravity.CENTER);
			button.setSingleLine(true);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			button.setTextColor(getResources().getColor(R.color.tab_text));
			button.setPadding(pad, pad, pad, pad);
			button.setBackgroundResource(R.drawable.tab_bg);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onButtonClicked(position);
				}
			});
			addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			buttons.add(button);
			panels.add(i < views.size() ? views.get(i) : null);
		}
	}

	public void setTitle(String title, int position) {
		if (position >= 0 && position < buttons.size()) {
			buttons.get(position).setText(title);
		}
	}

	public String getTitle(int position) {
		if (position >= 0 && position < buttons.size()) {
			return buttons.get(position).getText().toString();
		}
		return "";
	}

	/**
	 * Closes the open panel; returns whether one was open.
	 */
	public boolean onPressBack() {
		if (popupWindow != null && popupWindow.isShowing()) {
			closePanel();
			return true;
		}
		return false;
	}

	private void onButtonClicked(int position) {
		boolean sameOpen = popupWindow != null && popupWindow.isShowing() && selectPosition == position;
		closePanel();
		if (!sameOpen) {
			openPanel(position);
		}
		if (onButtonClickListener != null) {
			onButtonClickListener.onClick(position);
		}
	}

	private void openPanel(int position) {
		View panel = panels.get(position);
		if (panel == null) {
			return;
		}
		if (popupWindow == null) {
			popupContent = new FrameLayout(getContext());
			popupWindow = new PopupWindow(popupContent, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			popupWindow.setOutsideTouchable(true);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					onPanelClosed();
				}
			});
		}
		if (panel.getParent() instanceof ViewGroup) {
			((ViewGroup) panel.getParent()).removeView(panel);
		}
		popupContent.removeAllViews();
		popupContent.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		selectPosition = position;
		buttons.get(position).setSelected(true);
		buttons.get(position).setTextColor(getResources().getColor(R.color.tab_text_selected));
		if (panel instanceof ViewBaseAction) {
			((ViewBaseAction) panel).show();
		}
		popupWindow.showAsDropDown(this);
	}

	private void closePanel() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			onPanelClosed();
		}
	}

	private void onPanelClosed() {
		if (selectPosition >= 0 && selectPosition < buttons.size()) {
			buttons.get(selectPosition).setSelected(false);
			buttons.get(selectPosition).setTextColor(getResources().getColor(R.color.tab_text));
			View panel = panels.get(selectPosition);
			if (panel instanceof ViewBaseAction) {
				((ViewBaseAction) panel).hide();
			}
		}
		selectPosition = -1;
	}
}
