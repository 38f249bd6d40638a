package com.zalvarex.photo.discover.goods;

import android.content.Intent;
import android.os.Bundle;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

/**
 * The goods of the user named in the launch intent ("userId", "userName").
 */
public class GoodsUserActivity extends AppMenuActivity {

	protected GoodsUserFragment listFragment = null;

	String userId = "";
	String userName = "";

	@Override
	public String getTitleString() {
		return getString(R.string.goods);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			listFragment = (GoodsUserFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			listFragment.setUserId(getIntent().getStringExtra("userId"));
			return;
		}

		Intent intent = getIntent();
		userName = intent.getStringExtra("userName");
		userId = intent.getStringExtra("userId");
		if (userName != null && userName.length() > 0) {
			getTopBarView().setTitle(userName);
		}

		listFragment = new GoodsUserFragment();
		// userId must be set before the fragment is added.
		listFragment.setUserId(userId);

		getSupportFragmentManager().beginTransaction().add(R.id.container, listFragment).show(listFragment).commit();
	}
}
