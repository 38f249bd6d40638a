/*
 * Screen hosting a GoodsAlbumDetailMyPrivateFragment for the album whose id and name arrive as the
 * intent extras "albumId" and "albumName". The fragment is given the id before it is shown.
 */
package com.zalvarex.photo.discover.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zalvarex.photo.R;

public class GoodsAlbumDetailMyPrivateActivity extends FragmentActivity {

	protected GoodsAlbumDetailMyPrivateFragment listFragment = null;
	
	String albumName = "";
	String albumId = "";
	
	public int getViewResId() {
		return R.layout.activity_container;
	}

	// 重写Activitys设置好界面
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the fragment transaction so that R.id.container exists for the fragment to be
		// added into.
		setContentView(getViewResId());

		// The fragment is added only on first creation; on recreation the restored fragment gets the
		// album id again. setAlbumId runs before the commit.
		if (savedInstanceState == null) {
			
			Intent intent = getIntent();
			// getStringExtra returns null for a missing extra, replacing the empty-string
			// defaults.
			albumName = intent.getStringExtra("albumName");
			albumId = intent.getStringExtra("albumId");
			
			listFragment = new GoodsAlbumDetailMyPrivateFragment();
			listFragment.setAlbumId(albumId);

			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, listFragment)
					.show(listFragment)
					.commit();
		} else {
			Intent intent = getIntent();
			albumName = intent.getStringExtra("albumName");
			albumId = intent.getStringExtra("albumId");
			listFragment = (GoodsAlbumDetailMyPrivateFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			if (listFragment != null) {
				listFragment.setAlbumId(albumId);
			}
		}
	}

	/**
	 * Closes the screen; the view argument is not used.
	 */
	protected void back_click(View v) {
		finish();
	}
}
