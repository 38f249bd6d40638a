package com.zalvarex.photo.my.wallet.withdraw.weixin;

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
import com.zalvarex.photo.utils.ToastUtil;

/**
 * 提现到微信: a withdraw request for a whole amount in 元. The server records it with a pay code
 * (see the withdraw list) and answers with its message; the screen closes on success.
 */
public class WithdrawActivity extends AppMenuActivity {

	EditText valEdit = null;
	boolean sending = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_withdraw;
	}

	@Override
	public String getTitleString() {
		return getString(R.string.withdraw_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		valEdit = (EditText) findViewById(R.id.withdraw_val);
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
		int val = 0;
		try {
			val = Integer.parseInt(valEdit.getText().toString().trim());
		} catch (NumberFormatException e) {
			val = 0;
		}
		if (val <= 0) {
			ToastUtil.showMessage(getString(R.string.withdraw_val_empty));
			return;
		}
		hideSoftKeyboard();
		sending = true;
		WalletApi.withdraw(val, new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				onWithdrawFinished(result);
			}
		});
	}

	protected void onWithdrawFinished(String result) {
		sending = false;
		JSONCallRet ret = JSONResult.parseRet(result);
		if (ret != null && !TextUtils.isEmpty(ret.message)) {
			ToastUtil.showMessage(ret.message);
		} else if (ret == null || ret.status != StatusCode.Api_OK) {
			ToastUtil.showMessage(getString(R.string.withdraw_failed));
		}
		if (ret != null && ret.status == StatusCode.Api_OK) {
			finish();
		}
	}
}
