/*
 * Holds the signature input. The sign field carries the value until the view exists: setSign
 * stores it and writes it to the input if there is one, and onCreateView copies it into the new
 * input. getSignText reads back from the input.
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

public class MySignFragment extends Fragment {

	int resId = R.layout.my_sign;
	boolean firstLoad = true ;
	CCPFormInputView signText = null;
	String sign = "";
	
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(resId, container, false);
		signText = (CCPFormInputView)v.findViewById(R.id.input_sign);
		
		if ( signText != null )
		{
			signText.setText(sign);
		}
		return v;
	}
	
	/**
	 * Needs onCreateView to have run first; it also refreshes the sign field.
	 */
	public String getSignText()
	{
		sign = signText.getText().toString();
		return sign;
	}
	
	public void setSign(String sign)
	{
		this.sign = sign;
		if ( signText != null )
		{
			signText.setText(sign);
		}
			
	}

}
