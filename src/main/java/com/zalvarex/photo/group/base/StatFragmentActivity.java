package com.zalvarex.photo.group.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * Base of the group screens that set their own layout (no top bar). Each screen is counted by the
 * analytics page statistics while it is resumed. Layouts wire their back button to onBackClick.
 */
public class StatFragmentActivity extends FragmentActivity {

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onBackClick(View v) {
		finish();
	}
}
