/*
 * Shows the signed-in user's articles in an ArticleListFragment, with one menu entry that opens
 * RichTextEditActivity to write a new one. The fragment is added only on a fresh start. After a
 * restore, the fragment manager brings back the existing fragment, and mainFragment stays null.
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

public class ArticleListMyActivity extends AppMenuActivity{

	ArticleListFragment mainFragment = null;
	
	String userId = "";
	String userName = "";

	@Override
	public ArrayList<String> getMenuList() {
		ArrayList<String> menus = new ArrayList<String>();
		menus.add(getString(R.string.add_note));
		return menus;
	}
	
	@Override
	protected void onMenuClick( int pos) {
		// Position 0 is the single add_note entry built by getMenuList.
		switch (pos) {
		case 0:

			startArticleAddActivity();
			break;
		default:
			break;
		}
	}
	
	private void startArticleAddActivity(){
		
		Intent intent = new Intent(this,RichTextEditActivity.class);
		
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

		if (savedInstanceState == null) {

			userId = PreferenceUtils.getUserId();
			userName = PreferenceUtils.getAccountInfo().getUserName();

			mainFragment = new ArticleListFragment();
			mainFragment.setUserId(userId);
			getSupportFragmentManager().beginTransaction().add(R.id.container, mainFragment).show(mainFragment)
					.commit();

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED); 

			// A non-empty user name gives a name-based title, which the check below can replace.
			if (userName != null && !userName.equals("")) {
				getTopBarView().setTitle(userName + getString(R.string.note_sufix));
			}
			
			// Compares against a fresh read of the same preference userId came from; when they
			// match, the my-notes title replaces the one set above.
			if(userId.equals(PreferenceUtils.getUserId())){
				getTopBarView().setTitle(getString(R.string.note_my));
			}
		}
	}
}
