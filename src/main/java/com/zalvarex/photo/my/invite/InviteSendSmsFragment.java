/*
 * Shows the friend's name and phone number taken from the hosting activity's intent, and when the
 * invite button is tapped it asks the server for an invite code for that pair and texts the code
 * to that number. onCreateView stores the extras and wires the button. doSendInviteSms calls
 * InviteApi.inviteCode asynchronously, and onInviteCodeFinish turns the reply into a toast or a
 * call to doInviteCode. doInviteCode sends the SMS and closes the activity. targetUserName and
 * targetPhone are shared between view creation and the callback, so the text goes to the number
 * that was displayed.
 */
package com.zalvarex.photo.my.invite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.my.phone.list.PhoneBookListActivity;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.List;

public class InviteSendSmsFragment extends BaseFragment {

	/**
	 * Used both by getLayoutId and by the direct inflate in onCreateView.
	 */
	int resId = R.layout.fragment_invite_send_sms;
	/**
	 * Overwritten in onCreateView; getStringExtra yields null when the extra is absent, so these
	 * can become null.
	 */
	private String targetUserName = "";
	private String targetPhone = "";

	@Override
	protected int getLayoutId() {
		return resId;
	}

	public InviteSendSmsFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(resId, container, false);

		View inviteView = v.findViewById(R.id.invite_btn);
		inviteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onInviteClicked(v);
			}
		});

		// Extras come from the activity's intent, not fragment arguments, so the host must be
		// started with "name" and "phone" extras.
		Intent intent = getActivity().getIntent();
		targetUserName = intent.getStringExtra("name");
		targetPhone = intent.getStringExtra("phone");

		TextView tv1 = (TextView) v.findViewById(R.id.user_name_txt);
		tv1.setText("朋友名:" + targetUserName);
		TextView tv2 = (TextView) v.findViewById(R.id.phone_number_txt);
		tv2.setText("手机号码:" + targetPhone);
		TextView sms_test_txt = (TextView) v.findViewById(R.id.send_text);
		// Preview only; the text actually sent is built in doInviteCode once the server code is
		// known.
		sms_test_txt.setText("短信内容:我邀你加入[优分享]" + "photoshare.example"
				+ "图文视频分享社交应用。"
				+ "邀请码注册后我们都有1元红包," + "通过微信红包立刻支付。邀请码3天内有效");
		return v;
	}

	private void onInviteClicked(View v) {
		doSendInviteSms();
	}

	/**
	 * Asynchronous; the reply reaches onInviteCodeFinish through the callback.
	 */
	public void doSendInviteSms() {
		InviteApi.inviteCode(targetUserName, targetPhone,new
				OnTaskCompleted(){
					@Override
					public void onTaskCompleted(String result) {
						onInviteCodeFinish(result);
					}					
				});
	}
	private void onInviteCodeFinish(String result)
	{
		// A null parse gives a generic toast, and a non-OK status shows the server's message. An
		// OK reply with an empty code does nothing at all: no toast, no SMS, and the screen stays
		// open.
		InviteCode codeItem = InviteCode.parseRet(result);
		if (codeItem == null) {
			ToastUtil.showMessage("未知错误不能推荐该号码的用户");
		} else {
			int status = codeItem.getStatus();
			if (status != StatusCode.Api_OK) {
				ToastUtil.showMessage(codeItem.getMessage());
			} else {
				String codestr = codeItem.getCode();
				if (!StringUtils.isEmpty(codestr)) {
					doInviteCode(codestr);
				}
			}
		}
	}
	private void doInviteCode(String inviteCode)
	{
		String text = "1元现金邀你加入[优分享] " + "photoshare.example" + " 图文视频分享社交应用 "
				+ "邀请码注册后我们立刻各得1元现金微信红包 " + "邀请码:" + inviteCode;
		SmsManager manage = SmsManager.getDefault();
		// divideMessage splits text longer than one SMS into parts, each sent separately. No sent
		// or delivery intents are passed, so the toast below follows submission, not delivery.
		List<String> all = manage.divideMessage(text);
		for (String msg : all) {
			manage.sendTextMessage(targetPhone, null, // 短信服务中心
					msg, // 短信内容
					null, null);
		}
		ToastUtil.showMessage("邀请码已发送");
		// The callback may arrive after the fragment is detached, when getActivity returns null,
		// so finishing is guarded.
		Activity act = getActivity();
		if (act!=null) {
			act.finish();;
		}
		
	}

	/**
	 * Starts PhoneBookListActivity from the hosting activity.
	 */
	private void phoneBookClick(View v) {
		Activity act = getActivity();
		Intent intent = new Intent(act, PhoneBookListActivity.class);
		act.startActivity(intent);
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
