/*
 * Edits the nickname in a fragment hosted in R.id.container and saves it through
 * AccountApi.setName. onCreate reads the current value from the "nick" extra and pushes it into
 * the fragment. The top bar's right button triggers setNickName, which sends the fragment's text.
 * On an OK status, onSetFinish broadcasts a nickname-changed action and closes the screen; any
 * other result shows a toast and keeps the screen open.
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

/**
 * 
 * 昵称设置界面
 * 
 */
public class MyNicknameActivity extends AppBaseActivity implements View.OnClickListener{
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_container;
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
			setNickName();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		nick = getIntent().getStringExtra("nick");
		// Runs only on a fresh start. After a restore, the fragment manager has already re-added
		// the fragment, which is given the value again.
		if ( savedInstanceState == null )
		{
			listFragment = new MyNicknameFragment();
			listFragment.setNick(nick);
			getSupportFragmentManager().beginTransaction().add(R.id.container, listFragment).show(listFragment).commit();
		}
		else
		{
			listFragment = (MyNicknameFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			listFragment.setNick(nick);
		}
		getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, R.drawable.btn_style_green, null,
				getString(R.string.finish), getString(R.string.nickname), null, this);
	}
	

	private void setNickName()
	{
		hideSoftKeyboard();
		
		// This local variable shadows the field, which keeps the value the screen opened with.
		String nick = listFragment.getNickName();
		AccountApi.getInstance().setName(nick, new OnTaskCompleted() {
			
			@Override
			public void onTaskCompleted(String result) {
				onSetFinish(result);
			}
		});
	}
	
	/**
	 * Set in onCreate on both the fresh and the restored path, so setNickName can always read from
	 * it.
	 */
	protected MyNicknameFragment listFragment = null;
	
	protected void onSetFinish(String result)
	{
		// A null parse result and a non-OK status both take the else branch.
		JSONCallRet ret = JSONResult.parseRet(result);
		if ( ret != null && ret.status == StatusCode.Api_OK )
		{
		    // Receivers match on this exact action string, so it must stay the same on both sides.
		    Intent intent = new Intent("com.zalvarex.Intent_ACTION_My_Nickname_Changed");
			sendBroadcast(intent);
			finish();
		}
		else
		{
			ToastUtil.showMessage("昵称不能为空");
		}
	}

	String nick = "";
}
