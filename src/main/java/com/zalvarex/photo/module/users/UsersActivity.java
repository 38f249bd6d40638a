/*
 * Hosts the user search screen and links the search box and search button to UserListFragment. It
 * adds the fragment on first creation and finds it again after recreation, and in both cases
 * passes itself in through init. Add-friend clicks come from row buttons whose tag holds the user.
 * A successful server reply caches the contact and broadcasts an add-friend intent.
 */
package com.zalvarex.photo.module.users;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.ListItemUser;
import com.zalvarex.photo.api.UserFriendApi;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.contact.ContactsCache;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.ToastUtil;

public class UsersActivity extends AppMenuActivity {
	EditText searchText = null;
	UserListFragment listFragment = null;
	ListItemUser targetUser = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.searchText = (EditText) this.findViewById(R.id.input_search_query);
		this.searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only an Enter key-down triggers the search; editor actions that arrive without a
				// key event, such as an IME search action, are left unhandled.
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
						&& event.getAction() == KeyEvent.ACTION_DOWN)) {
					searchInput();
					handled = true;
				}
				return handled;
			}
		});
		// After recreation the fragment manager has already restored the fragment, so it is looked
		// up instead of added again; init is still needed because a recreated fragment starts with
		// no activity set.
		if (savedInstanceState == null) {
			listFragment = new UserListFragment();
			listFragment.init(this);
			getSupportFragmentManager().beginTransaction().add(R.id.container, listFragment).commit();
			
			// Visitors get the plain user title and other users get the add-friend title, which
			// matches whether the row holder shows the add button.
			if(PreferenceUtils.isUserVisitor()){
				getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, -1, R.string.user, this);
			}
			else{
				getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, -1, R.string.add_friend, this);
			}
		} else {
			listFragment = (UserListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			if (listFragment != null) {
				listFragment.init(this);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_users;
	}
	protected void back_click(View v){
		finish();
	}
	
    public void onBackClick(View v){
    	finish();
    }
    public void onAddFriendClick(View v){
    	Object obj = v.getTag();
    	if(obj == null){
    		ToastUtil.showMessage("添加朋友不存在");
    	}else{
    		// The tag is set by UserItemViewHolder.setItem to the row's ListItemUser.
    		final ListItemUser user = (ListItemUser) v.getTag();
    		final String targetId = user.getUserId();
    		targetUser = user;

    		UserFriendApi.getInstance().addFriend(targetId, new OnTaskCompleted() {
    			@Override
    			public void onTaskCompleted(String result) {
    				onAddFriendResult(targetId, result, user);
    			}
    		});
    	}
    }
	public void onSearchClick(View v){
		searchInput();
	}
	private void searchInput() {
		if (searchText != null) {
			String q = searchText.getText().toString();
			// The query is stored before clearLoad so that the new request uses it.
			listFragment.addQuery(q);
			listFragment.clearLoad();
		}
	}
	/**
	 * A reply that cannot be parsed is reported as a login prompt; a status other than OK only
	 * shows the server message and does not cache the contact.
	 */
	protected void onAddFriendResult(String tagetId, String result, ListItemUser user) {
		JSONCallRet jret = JSONResult.parseRet(result);
		if (jret != null && jret.status == StatusCode.Api_OK) {
			ToastUtil.showMessage(jret.message);
			ContactsCache.getInstance().addContact(user);
			
			Intent intent = new Intent("com.zalvarex.Intent_Action_Add_Friend");
			sendBroadcast(intent);
		}
		else if(jret != null){
			ToastUtil.showMessage(jret.message);
		}
		else{
			ToastUtil.showMessage(getString(R.string.login_please));
		}
	}

}
