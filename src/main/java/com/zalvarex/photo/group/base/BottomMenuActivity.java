/*
 * Base activity that lays out activity_bottom_menu and places a new BottomMenuView into its
 * main_bottom container on each creation.
 */
package com.zalvarex.photo.group.base;

import android.os.Bundle;
import android.view.Menu;
import android.view.ViewGroup;

import com.zalvarex.photo.R;
import com.zalvarex.photo.ui.BottomMenuView;

public class BottomMenuActivity extends StatFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_bottom_menu);
	    
	    // The menu view is added on every creation, as the fresh layout has none.
	    {
		     ViewGroup vg = (ViewGroup)findViewById(R.id.main_bottom);
			 BottomMenuView menuView = new BottomMenuView(this);
			 vg.addView(menuView);
			 vg.requestLayout();
			 vg.invalidate();//貌似要重绘
	    }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Returns true without adding items, so the options menu is empty.
	    return true;
	}

	@Override
	public void onResume() {
	   super.onResume();
	   
	}
}
