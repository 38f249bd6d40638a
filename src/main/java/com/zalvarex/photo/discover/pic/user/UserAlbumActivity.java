/*
 * Hosts a UserAlbumFragment for the user named in the launch intent. Menu clicks do nothing for
 * any position.
 */
package com.zalvarex.photo.discover.pic.user;

import android.content.Intent;
import android.os.Bundle;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

public class UserAlbumActivity extends AppMenuActivity {

	protected UserAlbumFragment listFragment = null;
	String userId = "";
	String userName = "";

	@Override
	protected void onMenuClick(int pos) {
		switch (pos) {
		case 0:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on first creation are the "userName" and "userId" extras read and a new fragment
		// added to R.id.container with that userId; on recreation listFragment stays null.
		if (savedInstanceState == null) {

			Intent intent = getIntent();
			userName = intent.getStringExtra("userName");
			userId = intent.getStringExtra("userId");
			listFragment = new UserAlbumFragment();						
			listFragment.setUserId(userId);
			
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, listFragment).show(listFragment)
					.commit();
		}
	}
}
