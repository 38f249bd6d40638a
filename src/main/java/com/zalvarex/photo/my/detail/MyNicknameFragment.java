/*
 * Holds the nickname input. nickName carries the value until the view exists: setNick stores it
 * and writes it to the input if there is one, and onCreateView copies the stored value into the
 * new input. getNickName reads back from the input.
 */
package com.zalvarex.photo.my.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvarex.photo.R;
import com.zalvarex.photo.ui.CCPFormInputView;

/**
 * 
 * 昵称设置Fragment
 */
public class MyNicknameFragment extends Fragment {

	int resId = R.layout.my_nickname;
	boolean firstLoad = true ;
	CCPFormInputView nickText = null;
	String nickName = "";
	
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(resId, container, false);
		nickText = (CCPFormInputView)v.findViewById(R.id.nick_text);
		if ( nickText != null )
		{
			nickText.setText(nickName);
		}
		return v;
	}
	
	/**
	 * Needs onCreateView to have run first; it also refreshes nickName with what it reads.
	 */
	public String getNickName()
	{
		nickName = nickText.getText().toString();
		return nickName;
	}
	
	public void setNick(String nick)
	{
		nickName = nick;
		if ( nickText != null )
		{
			nickText.setText(nickName);
		}
	}

}
