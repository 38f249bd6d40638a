/*
 * Base for tab pages: a back key press returns false without reaching the base handler, and
 * onDestroy calls onReleaseTabUI before the base class teardown.
 */
package com.zalvarex.photo.ui;

import android.view.KeyEvent;

public abstract class TabFragment extends BaseFragment {
	public abstract void onTabFragmentClick();
	public abstract void onReleaseTabUI();
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) 
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onDestroy() {
		onReleaseTabUI();
		super.onDestroy();
	}
}
