package com.zalvarex.photo.my.wallet.redbag;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.my.wallet.WalletApi;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.utils.ToastUtil;

/**
 * 发红包: amount and note for the chat partner named by the "userId" extra. The server takes the
 * amount from the wallet; on success the screen returns num (double), msg and targetId (the red
 * packet's id, the reply's "content") to the chat, which sends the red-packet message.
 */
public class RedbagSendActivity extends AppMenuActivity {

	EditText numEdit = null;
	EditText msgEdit = null;
	String toUserId = "";
	UProgressDialog progressDialog = null;
	boolean sending = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_redbag_send;
	}

	@Override
	public String getTitleString() {
		return getString(R.string.redbag_send_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toUserId = getIntent().getStringExtra("userId");

		numEdit = (EditText) findViewById(R.id.redbag_num);
		msgEdit = (EditText) findViewById(R.id.redbag_msg);
		findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSubmitClick(v);
			}
		});
	}

	private void onSubmitClick(View v) {
		if (sending) {
			return;
		}
		double num = 0;
		try {
			num = Double.parseDouble(numEdit.getText().toString().trim());
		} catch (NumberFormatException e) {
			num = 0;
		}
		// Money counts in fen: the amount is sent and shown with at most two decimals.
		num = Math.round(num * 100) / 100.0;
		if (num <= 0) {
			ToastUtil.showMessage(getString(R.string.redbag_num_empty));
			return;
		}
		String msg = msgEdit.getText().toString().trim();
		if (TextUtils.isEmpty(msg)) {
			msg = getString(R.string.redbag_msg_default);
		}
		hideSoftKeyboard();
		sending = true;
		progressDialog = new UProgressDialog(this, getString(R.string.redbag_sending));
		progressDialog.show();

		final double sendNum = num;
		final String sendMsg = msg;
		WalletApi.redbagSend(toUserId, sendNum, sendMsg, new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				onSendFinished(result, sendNum, sendMsg);
			}
		});
	}

	protected void onSendFinished(String result, double num, String msg) {
		sending = false;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		JSONCallRet ret = JSONResult.parseRet(result);
		if (ret != null && ret.status == StatusCode.Api_OK) {
			Intent data = new Intent();
			data.putExtra("num", num);
			data.putExtra("msg", msg);
			data.putExtra("targetId", ret.content);
			setResult(RESULT_OK, data);
			finish();
		} else if (ret != null && !TextUtils.isEmpty(ret.message)) {
			ToastUtil.showMessage(ret.message);
		} else {
			ToastUtil.showMessage(getString(R.string.redbag_send_failed));
		}
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
