package com.zalvarex.photo.discover.shopping.main;

import android.os.Bundle;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.goods.GoodsListFragment;

/**
 * The goods tile of the visitor pages: the public goods list, without the goods menus.
 */
public class ShoppingGoodsListActivity extends AppMenuActivity {

	protected GoodsListFragment listFragment = null;

	@Override
	public String getTitleString() {
		return getString(R.string.goods);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			listFragment = new GoodsListFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, listFragment).show(listFragment)
					.commit();
		}
	}
}
