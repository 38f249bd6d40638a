package com.zalvarex.photo.my;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

/**
 * 设置
 */
public class SettingsActivity extends AppMenuActivity {

	@Override
	public String getTitleString() {
		return getString(R.string.settings);
	}
}
