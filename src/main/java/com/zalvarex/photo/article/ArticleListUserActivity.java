/*
 * Shows one user's article list in a fragment placed in R.id.container and titles the top bar
 * after that user. The user comes from the "userId" and "userName" intent extras. Menu item 0
 * opens the rich-text editor.
 */
package com.zalvarex.photo.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.richtext.editor.RichTextEditActivity;

import java.util.ArrayList;

public class ArticleListUserActivity extends AppMenuActivity {
	ArticleListFragment mainFragment = null;
	String userId = "";
	String userName = "";

	@Override
	public ArrayList<String> getMenuList() {
		ArrayList<String> menus = new ArrayList<String>();
		return menus;
	}
	
	@Override
	protected void onMenuClick(int pos) {
		switch (pos) {
		case 0:
			startArticleAddActivity();
			break;
			
		}
	}
	
	private void startArticleAddActivity() {
		Intent intent = new Intent(this, RichTextEditActivity.class);
		startActivity(intent);
	}
	
	@Override
	public String getTitleString() {
		return getString(R.string.note);
	}

	public void back_click(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras are read and the fragment added only on a fresh start. After recreation the
		// fragment manager restores the fragment it already holds, so adding it again would stack
		// a second list.
		if (savedInstanceState == null) {
			userId = getIntent().getStringExtra("userId");
			userName = getIntent().getStringExtra("userName");
			mainFragment = new ArticleListFragment();
			mainFragment.setUserId(userId);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, mainFragment).show(mainFragment)
					.commit();
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					   WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

			if (userName != null && !userName.equals(""))
				getTopBarView().setTitle(userName + getString(R.string.note_sufix));
			// This runs after the name-based title, so when the id matches the signed-in user's
			// id, this title replaces the user-name one.
			if (userId != null && userId.equals(PreferenceUtils.getUserId())) {
				getTopBarView().setTitle(getString(R.string.note_my));
			}
		}
	}

}
