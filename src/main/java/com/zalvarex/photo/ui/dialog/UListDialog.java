package com.zalvarex.photo.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.photo.R;

/**
 * A dialog that lists choices (a string-array resource or a String[]) under an optional title.
 * Tapping a choice closes the dialog and reports its position.
 */
public class UListDialog extends Dialog {

	public interface OnDialogItemClickListener {
		void onDialogItemClick(Dialog d, int position);
	}

	private TextView titleView;
	private OnDialogItemClickListener onDialogItemClickListener;

	public UListDialog(Context context, int arrayRes) {
		this(context, context.getResources().getStringArray(arrayRes));
	}

	public UListDialog(Context context, String[] items) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.u_list_dialog);
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		setCanceledOnTouchOutside(true);
		titleView = (TextView) findViewById(R.id.dialog_title);
		ListView listView = (ListView) findViewById(R.id.dialog_list);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.u_list_dialog_item,
				items == null ? new String[0] : items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (onDialogItemClickListener != null) {
					onDialogItemClickListener.onDialogItemClick(UListDialog.this, position);
				}
			}
		});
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

	public void setOnDialogItemClickListener(OnDialogItemClickListener listener) {
		onDialogItemClickListener = listener;
	}
}
