/*
 * Hosts a GoodsSearchFragment in R.id.container of the layout from getViewResId, which subclasses
 * can override.
 */
package com.zalvarex.photo.discover.goods;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.zalvarex.photo.R;

public class GoodsSearchActivity extends FragmentActivity {

	String title = "";

	protected GoodsSearchFragment  listFragment = null;
	
	public int getViewResId(){
		return R.layout.pic_main;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(this.getViewResId());
		
		// After recreation the fragment manager restores the earlier fragment, so adding only on a
		// fresh start avoids a duplicate.
		if (savedInstanceState == null) {
			listFragment = new GoodsSearchFragment();
			getIntent();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction().add(R.id.container, this.listFragment);
			ft.show(this.listFragment);
			ft.commit();
		}
	}
}
