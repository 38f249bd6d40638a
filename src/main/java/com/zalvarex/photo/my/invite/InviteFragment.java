/*
 * Shows how many invites the user has left and opens the phone book when the invite button is
 * tapped. onCreateView requests the count at once; the reply sets inviteCount, the number shown
 * and whether the button is visible. A tap with a count of 0 or less only shows a toast; otherwise
 * PhoneBookListActivity is started.
 */
package com.zalvarex.photo.my.invite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.my.phone.list.PhoneBookListActivity;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.utils.ToastUtil;

public class InviteFragment extends BaseFragment {
	
	int resId = R.layout.fragment_invite;	 
	
	/**
	 * Stays 0 until the count reply arrives, so a tap before then shows the limit toast.
	 */
	int inviteCount =0;
	
	View inviteView = null;
	
	TextView remain_text = null;
	
	@Override
	protected int getLayoutId() {
		return resId;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		final View v = inflater.inflate(resId, container, false);
		inviteView = v.findViewById(R.id.invite_btn);
		inviteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onInviteClicked(v);
			}
		});	
		remain_text = (TextView) v.findViewById(R.id.remain_text);
		doLoadInviteCount();
		return v;
	}	

	public void doLoadInviteCount() {
		InviteApi.inviteCount(new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				onInviteCountFinish(result);
			}
		});
		
	}
    
	private void onInviteCountFinish(String result) {
		
		InviteCount codeItem = InviteCount.parseRet(result);
		// A null parse result leaves the text, the button and inviteCount unchanged.
		if(codeItem!=null){
			int count = codeItem.getCount();
			 inviteCount = count;
			 remain_text.setText(String.valueOf(count));
			 // Example: a count of 3 shows "3" and keeps the button visible; a count of 0 shows
			 // "0" and hides it.
			 if(count<=0){
				 inviteView.setVisibility(View.GONE);
			 }else {
				 inviteView.setVisibility(View.VISIBLE);
			 }
		 }
	}

	private void onInviteClicked(View v) {
		if(inviteCount<=0){
			ToastUtil.showMessage("邀请次数已到上限.");
		}else{
			phoneBookClick(v);
		}
	}
	
	private void phoneBookClick(View v) {
		Activity act = this.getActivity();
		Intent intent = new Intent(act,PhoneBookListActivity.class);
		act.startActivity(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

}
