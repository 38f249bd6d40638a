package com.zalvarex.photo.chatting.redbag;

import android.os.Bundle;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

/**
 * A received red packet that was claimed already, shown from this activity's extras (num, opened,
 * text, targetId, userId, userName, userPhoto).
 */
public class RedbagLeftActivity extends AppMenuActivity {

	@Override
	public String getTitleString() {
		return getString(R.string.redbag_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			RedbagLeftFragment fragment = new RedbagLeftFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		}
	}
}
