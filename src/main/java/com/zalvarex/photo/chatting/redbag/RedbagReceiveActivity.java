package com.zalvarex.photo.chatting.redbag;

import android.os.Bundle;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

/**
 * 拆红包: a received red packet that is not claimed yet. The fragment reads this activity's extras
 * (num, opened, text, targetId, userId, userName, userPhoto), claims it and returns status and
 * targetId to the chat.
 */
public class RedbagReceiveActivity extends AppMenuActivity {

	@Override
	public String getTitleString() {
		return getString(R.string.redbag_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			RedbagReceiveFragment fragment = new RedbagReceiveFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		}
	}
}
