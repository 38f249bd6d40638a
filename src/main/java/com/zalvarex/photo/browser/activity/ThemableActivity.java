package com.zalvarex.photo.browser.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zalvarex.photo.R;

/**
 * Base of the browser's AppCompat screens. It applies the browser theme (an AppCompat theme without
 * action bar, so the screen can set its own Toolbar as the action bar) before the content is
 * created.
 */
public abstract class ThemableActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.BrowserTheme);
		super.onCreate(savedInstanceState);
	}
}
