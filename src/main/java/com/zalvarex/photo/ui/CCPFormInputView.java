package com.zalvarex.photo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A form row holding one text input. In a layout it takes the input's android:hint,
 * android:inputType, android:text and android:maxLength; getFormInputEditView() gives the input
 * itself.
 */
public class CCPFormInputView extends LinearLayout {
	// obtainStyledAttributes wants these in ascending id order: text, hint, maxLength, inputType.
	private static final int[] ATTRS = { android.R.attr.text, android.R.attr.hint,
			android.R.attr.maxLength, android.R.attr.inputType };

	private EditText editText;
	private boolean toLowerCase = false;

	public CCPFormInputView(Context context) {
		super(context);
		init(context, null);
	}

	public CCPFormInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(HORIZONTAL);
		editText = new EditText(context);
		editText.setSingleLine(true);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		int maxLength = -1;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
			CharSequence text = a.getText(0);
			if (text != null) {
				editText.setText(text);
			}
			CharSequence hint = a.getText(1);
			if (hint != null) {
				editText.setHint(hint);
			}
			maxLength = a.getInt(2, -1);
			int inputType = a.getInt(3, -1);
			if (inputType != -1) {
				editText.setInputType(inputType);
			}
			a.recycle();
		}
		if (maxLength > 0) {
			editText.setFilters(new InputFilter[] { lowerCaseFilter, new InputFilter.LengthFilter(maxLength) });
		} else {
			editText.setFilters(new InputFilter[] { lowerCaseFilter });
		}
		addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * While on, typed letters are turned to lower case.
	 */
	private final InputFilter lowerCaseFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			if (!toLowerCase) {
				return null;
			}
			String s = source.subSequence(start, end).toString();
			String lower = s.toLowerCase();
			return lower.equals(s) ? null : lower;
		}
	};

	public EditText getFormInputEditView() {
		return editText;
	}

	public Editable getText() {
		return editText.getText();
	}

	public void setText(String text) {
		editText.setText(text);
	}

	public void setToLowerCase(boolean toLowerCase) {
		this.toLowerCase = toLowerCase;
		if (toLowerCase) {
			String s = editText.getText().toString();
			if (!s.equals(s.toLowerCase())) {
				editText.setText(s.toLowerCase());
			}
		}
	}
}
