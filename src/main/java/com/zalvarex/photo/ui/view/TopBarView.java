package com.zalvarex.photo.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.GlideUtil;

/**
 * The title bar at the top of every base screen. It inflates its own children (topbar_view), so a
 * layout needs only {@code <com.zalvarex.photo.ui.view.TopBarView android:id="@+id/topbar" />}.
 * The left button has id btn_left and the right text button id text_right: the listener given to
 * setTopBarToStatus receives both, so an activity's onClick switches on those ids. The right text
 * button is also the "finish" button (getFinishBtn, getRightText).
 */
public class TopBarView extends LinearLayout {
	private TextView leftBtn;
	private TextView leftTextBtn;
	private ImageView titleIcon;
	private TextView titleView;
	private TextView subTitleView;
	private View titleLayout;
	private AutoCompleteTextView searchBox;
	private TextView menuBtn;
	private TextView rightText;

	public TopBarView(Context context) {
		super(context);
		init(context);
	}

	public TopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		if (getBackground() == null) {
			setBackgroundResource(R.color.topbar_bg);
		}
		setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.topbar_height));
		LayoutInflater.from(context).inflate(R.layout.topbar_view, this, true);
		leftBtn = (TextView) findViewById(R.id.btn_left);
		leftTextBtn = (TextView) findViewById(R.id.text_left);
		titleIcon = (ImageView) findViewById(R.id.title_icon);
		titleLayout = findViewById(R.id.title_layout);
		titleView = (TextView) findViewById(R.id.title);
		subTitleView = (TextView) findViewById(R.id.sub_title);
		searchBox = (AutoCompleteTextView) findViewById(R.id.topbar_search_box);
		menuBtn = (TextView) findViewById(R.id.btn_menu);
		rightText = (TextView) findViewById(R.id.text_right);
		leftBtn.setOnClickListener(backListener);
	}

	/**
	 * The left button's action until setTopBarToStatus gives a listener: Back of the host activity.
	 */
	private final OnClickListener backListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (getContext() instanceof Activity) {
				((Activity) getContext()).onBackPressed();
			}
		}
	};

	/**
	 * Left icon and title; rightIcon, when positive, is shown as the right button (text_right)
	 * without text, and -1 hides it.
	 */
	public void setTopBarToStatus(int type, int leftIcon, int rightIcon, int titleRes, OnClickListener l) {
		setTopBarToStatus(type, leftIcon, rightIcon, getContext().getString(titleRes), l);
	}

	public void setTopBarToStatus(int type, int leftIcon, int rightIcon, String title, OnClickListener l) {
		setTopBarToStatus(type, leftIcon, rightIcon, null, null, title, null, l);
	}

	/**
	 * Left icon, a right text button (hidden when rightText is null) and the title.
	 */
	public void setTopBarToStatus(int type, int leftIcon, String rightText, String title, OnClickListener l) {
		setTopBarToStatus(type, leftIcon, -1, null, rightText, title, null, l);
	}

	/**
	 * Sets up the whole bar. leftIcon &lt;= 0 hides the left button; leftText (null hides it) is the
	 * left text button; rightBg is the right button's background and rightText its text (the right
	 * button shows when either is given); subTitle goes under the title when not empty. l receives
	 * the clicks of btn_left, text_left and text_right (with l null, btn_left acts as Back). type is
	 * the bar's style; the one style in use is 1.
	 */
	public void setTopBarToStatus(int type, int leftIcon, int rightBg, String leftText, String rightText,
			String title, String subTitle, OnClickListener l) {
		if (leftIcon > 0) {
			leftBtn.setBackgroundResource(leftIcon);
			leftBtn.setVisibility(View.VISIBLE);
		} else {
			leftBtn.setVisibility(View.GONE);
		}
		leftBtn.setOnClickListener(l != null ? l : backListener);

		if (leftText != null) {
			leftTextBtn.setText(leftText);
			leftTextBtn.setVisibility(View.VISIBLE);
			leftTextBtn.setOnClickListener(l);
		} else {
			leftTextBtn.setVisibility(View.GONE);
		}

		if (rightBg > 0) {
			this.rightText.setBackgroundResource(rightBg);
		} else {
			this.rightText.setBackgroundResource(0);
		}
		this.rightText.setText(rightText == null ? "" : rightText);
		if (rightText != null || rightBg > 0) {
			this.rightText.setVisibility(View.VISIBLE);
		} else {
			this.rightText.setVisibility(View.GONE);
		}
		this.rightText.setOnClickListener(l);

		setTitle(title);
		if (TextUtils.isEmpty(subTitle)) {
			subTitleView.setVisibility(View.GONE);
		} else {
			subTitleView.setText(subTitle);
			subTitleView.setVisibility(View.VISIBLE);
		}
	}

	public void setTitle(String title) {
		titleView.setText(title == null ? "" : title);
	}

	/**
	 * Shows the image at url next to the title; an empty url hides it.
	 */
	public void displayIcon(String url) {
		if (TextUtils.isEmpty(url)) {
			titleIcon.setVisibility(View.GONE);
			return;
		}
		titleIcon.setVisibility(View.VISIBLE);
		GlideUtil.displayImage(url, titleIcon);
	}

	// ---- right text button (also the finish button) ----

	public TextView getRightText() {
		return rightText;
	}

	public void setRightBtnEnable(boolean enable) {
		rightText.setEnabled(enable);
	}

	public void setRightButtonText(String text) {
		rightText.setText(text);
		rightText.setVisibility(View.VISIBLE);
	}

	public TextView getFinishBtn() {
		return rightText;
	}

	public void setFinishText(String text) {
		rightText.setText(text);
	}

	/**
	 * Shows the right button as a green "完成" button; a text already set is kept.
	 */
	public void showFinishBtn() {
		if (TextUtils.isEmpty(rightText.getText())) {
			rightText.setText(R.string.finish);
		}
		rightText.setBackgroundResource(R.drawable.btn_style_green);
		rightText.setVisibility(View.VISIBLE);
	}

	public void enableFinishBtn() {
		rightText.setEnabled(true);
	}

	public void disableFinishBtn() {
		rightText.setEnabled(false);
	}

	// ---- left text button ----

	public void showLeftTextBtn(boolean show) {
		leftTextBtn.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public TextView getLeftTextButton() {
		return leftTextBtn;
	}

	// ---- menu button (AppMenuActivity) ----

	public void showMenuBtn(boolean show, OnClickListener l) {
		menuBtn.setVisibility(show ? View.VISIBLE : View.GONE);
		menuBtn.setOnClickListener(l);
	}

	// ---- search box ----

	public AutoCompleteTextView getSearchBox() {
		return searchBox;
	}

	/**
	 * The search box takes the title's place while it is shown.
	 */
	public void showSearchBox(boolean show) {
		searchBox.setVisibility(show ? View.VISIBLE : View.GONE);
		titleLayout.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	public void showSearch(boolean show) {
		showSearchBox(show);
	}
}
