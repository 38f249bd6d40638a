/*
 * Activity base whose onAddAd replaces the content with an empty RelativeLayout; onCreate only
 * runs the base setup.
 */
package com.zalvarex.photo.group.base;

import android.os.Bundle;
import android.widget.RelativeLayout;

public class AdFragmentActivity  extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}
	
	private void onAddAd(){
		RelativeLayout rlMain = new RelativeLayout(this); 
		 
		setContentView(rlMain);
	}
}
