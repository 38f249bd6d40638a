/*
 * Edits the signature in a fragment hosted in R.id.container and saves it through
 * AccountApi.setSign. onCreate reads the current value from the "sign" extra and pushes it into
 * the fragment. The top bar's right button calls setSignStart, which sends the fragment's text. On
 * an OK status, onSignFinish broadcasts a signature-changed action and closes the screen;
 * otherwise it shows a toast and stays open.
 */
package com.zalvarex.photo.my.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.ToastUtil;

public class MySignActivity extends AppBaseActivity implements View.OnClickListener{
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_container;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		sign = getIntent().getStringExtra("sign");
		// Runs only on a fresh start. After a restore, the fragment manager has already re-added
		// the fragment, which is given the value again.
		if ( savedInstanceState == null )
		{
			listFragment = new MySignFragment();
			listFragment.setSign(sign);
			getSupportFragmentManager().beginTransaction().add(R.id.container, listFragment).show(listFragment).commit();
		}
		else
		{
			listFragment = (MySignFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			listFragment.setSign(sign);
		}
		getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, R.drawable.btn_style_green, null,
				getString(R.string.finish), getString(R.string.sign), null, this);
	}
	
	@Override
	public void onClick(View v) {
		// btn_left closes without saving; text_right starts the save.
		switch (v.getId()) {
		case R.id.btn_left:
			hideSoftKeyboard();
			finish();
			break;
		case R.id.text_right:
			setSignStart();
			break;
		default:
			break;
		}
	}

	private void setSignStart()
	{
		hideSoftKeyboard();
		
		// This local variable shadows the field, which keeps the value the screen opened with.
		String         sign = listFragment.getSignText();
		AccountApi.getInstance().setSign(sign, new OnTaskCompleted() {
			
			@Override
			public void onTaskCompleted(String result) {
				onSignFinish(result);
			}
		});
	}
	
	/**
	 * Set in onCreate on both the fresh and the restored path, so setSignStart can always read
	 * from it.
	 */
	protected MySignFragment listFragment = null;
	String sign = "";
	
	protected void onSignFinish(String result)
	{
		JSONCallRet ret = JSONResult.parseRet(result);
		// A null parse result and a non-OK status both take the else branch.
		if ( ret != null && ret.status == StatusCode.Api_OK )
		{
		    // Receivers match on this exact action string.
		    Intent intent = new Intent("com.zalvarex.Intent_Action_My_Sign_Changed");
		    sendBroadcast(intent);
		    
		    finish();
		}
		else
		{
			ToastUtil.showMessage("签名不能为空");
		}
	}
}
