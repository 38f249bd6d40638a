/*
 * Registers a new account using an invite code taken from the device's latest invite SMS.
 * onCreateView sets input types and prefills the code through doLoadInviteSms. A tap shows a
 * progress dialog, collects the fields plus the SMS sender's phone and name, and calls
 * InviteApi.regist asynchronously. onRegistCompleted routes to a failure toast, or to success,
 * which opens LoginActivity and finishes. latestInviteSms caches the SMS lookup, and
 * mPostingdialog is created lazily and cleared on dismiss.
 */
package com.zalvarex.photo.my.invite.regist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zalvarex.photo.R;
import com.zalvarex.photo.account.LoginActivity;
import com.zalvarex.photo.api.JSONRegistResult;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.my.invite.InviteApi;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.ui.CCPFormInputView;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.utils.SmsItem;
import com.zalvarex.photo.utils.SmsUtil;
import com.zalvarex.photo.utils.ToastUtil;

public class InviteRegistFragment extends BaseFragment {

	int resId = R.layout.fragment_invite_regist;
	/**
	 * Prefilled from the invite SMS but still editable, so a code can also be typed.
	 */
	CCPFormInputView inviteCodeView = null;
	/**
	 * Captured at click time so onRegistSuccess can hand the id to the login screen.
	 */
	String registUserId = "";
	String registUserPwd = "";
	Button registBtn = null;
	/**
	 * Once non-null it is reused, so the SMS is read only once; a null result is not cached and is
	 * retried on the next call.
	 */
	SmsItem latestInviteSms = null;
	private EditText userIdEdit;
	private EditText userPwdEdit;
	private EditText userRePwdEdit;
	/**
	 * Built by getRegistDlg and set to null by dismissPostingDialog, so the next tap creates a new
	 * dialog.
	 */
	private UProgressDialog mPostingdialog;

	@Override
	protected int getLayoutId() {
		return resId;
	}

	public InviteRegistFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(resId, container, false);

		inviteCodeView = (CCPFormInputView) v.findViewById(R.id.inviteCode);
		// Numeric keyboard, matching the digit-only codes this form expects.
		inviteCodeView.getFormInputEditView().setInputType(
				InputType.TYPE_CLASS_NUMBER);

		userIdEdit = ((CCPFormInputView) v.findViewById(R.id.userId))
				.getFormInputEditView();
		userIdEdit.setInputType(InputType.TYPE_CLASS_TEXT);

		userPwdEdit = ((CCPFormInputView) v.findViewById(R.id.userPwd))
				.getFormInputEditView();
		// The password variation masks the entered characters.
		userPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		userRePwdEdit = ((CCPFormInputView) v.findViewById(R.id.userRepwd))
				.getFormInputEditView();
		userRePwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		registBtn = ((Button) v.findViewById(R.id.invite_regist_btn));

		registBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onInviteRegistClick(v);
			}
		});

		// Called from onCreateView, so the code field is filled before the user can tap register.
		doLoadInviteSms();

		return v;
	}

	private UProgressDialog getRegistDlg() {
		// Reuses the existing dialog while it has not been cleared.
		if (mPostingdialog != null) {
			return mPostingdialog;
		}
		mPostingdialog = new UProgressDialog(getActivity(),
				R.string.regist_posting);
		return mPostingdialog;
	}

	private void onInviteRegistClick(View v) {
		// Shown before the request; both onRegistFail and onRegistSuccess dismiss it.
		getRegistDlg().show();

		String userId = userIdEdit.getText().toString();
		String userPwd = userPwdEdit.getText().toString();
		String rePwd = userRePwdEdit.getText().toString();
		registUserId = userId;
		registUserPwd = userPwd;
		String inviteCode = inviteCodeView.getText().toString();

		// Without an SMS, phone and name stay empty strings and the request still goes out with
		// the typed code.
		SmsItem smsItem = getInviteMsg();
		String phone = "";
		String name = "";
		if (smsItem != null) {
			phone = smsItem.getPhone();
			name = smsItem.getName();
		}

		InviteApi.regist(userId, userPwd, rePwd, inviteCode, phone, name,
				new OnTaskCompleted() {
					@Override
					public void onTaskCompleted(String result) {
						onRegistCompleted(result);
					}
				});
	}

	private void onRegistCompleted(String result) {
		JSONRegistResult jret = JSONRegistResult.parse(result);
		// A null parse and a non-OK status both go to onRegistFail, which tells them apart.
		if (jret == null || jret.getStatus() != StatusCode.Api_OK) {
			onRegistFail(jret);
		} else {
			onRegistSuccess();
		}
	}

	private void onRegistFail(JSONRegistResult jret) {
		if (jret == null) {
			ToastUtil.showMessage(getString(R.string.errormsg_server));
			dismissPostingDialog();
			return;
		}
		String msg = jret.getMessage();
		// An empty or missing message gives the generic server error. The IP-limit status formats
		// its content into regist_ip_in, and Long.valueOf requires that content to be a decimal
		// number string.
		if (jret == null || msg == null || msg.equals("")) {
			ToastUtil.showMessage(getString(R.string.errormsg_server));
		} else if (jret.getStatus() == StatusCode.Regist_Error_IP_Limit) {
			String result = String.format(getString(R.string.regist_ip_in),
					Long.valueOf(jret.getContent()));
			ToastUtil.showMessage(result);
		} else {
			ToastUtil.showMessage(msg);
		}
		dismissPostingDialog();
	}

	private void dismissPostingDialog() {
		// Only a showing dialog is dismissed and cleared; one that is not showing stays in the
		// field for reuse.
		if (mPostingdialog != null && mPostingdialog.isShowing()) {
			mPostingdialog.dismiss();
			mPostingdialog = null;
		}
	}

	private void onRegistSuccess() {
		dismissPostingDialog();

		ToastUtil.showMessageLong(getString(R.string.regist_invite_success_prompt));
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		// The registered id travels as the "userId" extra.
		intent.putExtra("userId", registUserId);
		startActivity(intent);
		finish();
	}

	SmsItem getInviteMsg() {
		Activity act = getActivity();
		if (act == null) {
			return null;
		}
		if (latestInviteSms != null) {
			return latestInviteSms;
		}
		// A null result here is what doLoadInviteSms reports as missing SMS permission.
		latestInviteSms = SmsUtil.getLatestInviteMsg(act);
		return latestInviteSms;
	}

	public void doLoadInviteSms() {
		Activity act = getActivity();
		if (act == null) {
			return;
		}
		SmsItem smsItem = getInviteMsg();
		if (smsItem == null) {
			ToastUtil.showMessage("请允许读取短信");
		} else {
			String json = smsItem.toJSONString();
			String codestr = smsItem.getInviteCode();
			// Puts the code parsed from the SMS into the form.
			inviteCodeView.setText(codestr);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
