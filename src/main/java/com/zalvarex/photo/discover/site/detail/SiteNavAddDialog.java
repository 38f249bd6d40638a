/*
 * Dialog for naming a new nav, with a single input field and cancel and confirm buttons at indexes
 * 0 and 2. Both buttons go through defaultClickListener, which forwards to whatever listener
 * setOnClickListener stored. The listener can therefore be supplied after construction, and with
 * none set the clicks reach no caller.
 */
package com.zalvarex.photo.discover.site.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.zalvarex.photo.R;
import com.zalvarex.photo.ui.CCPFormInputView;
import com.zalvarex.photo.ui.dialog.UAlertDialog;

public class SiteNavAddDialog extends UAlertDialog {
	private String title;
	
	DialogInterface.OnClickListener defaultClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (clickListener != null) {
				clickListener.onClick(dialog,which);
			}
		}
	};
	
	CCPFormInputView titleInput = null;
	DialogInterface.OnClickListener clickListener = null;
	
	public SiteNavAddDialog(Context context) {
		super(context);
		
		View contatinView = LayoutInflater.from(context).inflate(
				R.layout.site_dialog_add_nav, null);
		titleInput = (CCPFormInputView) contatinView.findViewById(R.id.nav_name);
		
		setContentView(contatinView);
		setContentPadding(0, 0, -1, -1);
		setButton(0,
				context.getString(R.string.dialog_btn_cancel),
				defaultClickListener);
		setButton(2,
				context.getString(R.string.dialog_btn_confim),
				defaultClickListener);
	}
	
	public void setOnClickListener(DialogInterface.OnClickListener listener) {
		clickListener = listener;
	}
	
	public String getTitle() {
		// Returns the typed text, or an empty string when the input view is missing; the caller
		// checks its length before creating a nav.
		return titleInput == null ? "" : titleInput.getText().toString();
	}
}
