package com.zalvarex.photo.discover.goods;

import android.content.Intent;
import android.os.Bundle;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

/**
 * The goods of one public album ("albumId"), titled with "albumName".
 */
public class GoodsAlbumDetailActivity extends AppMenuActivity {

	protected GoodsAlbumDetailFragment listFragment = null;

	String albumName = "";
	String albumId = "";

	@Override
	public String getTitleString() {
		return getString(R.string.goods_album);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			Intent intent = getIntent();
			albumName = intent.getStringExtra("albumName");
			albumId = intent.getStringExtra("albumId");
			if (albumName != null) {
				getTopBarView().setTitle(albumName);
			}

			listFragment = new GoodsAlbumDetailFragment();
			listFragment.setAlbumId(albumId);

			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, listFragment)
					.show(listFragment)
					.commit();
		} else {
			listFragment = (GoodsAlbumDetailFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			listFragment.setAlbumId(getIntent().getStringExtra("albumId"));
		}
	}
}
