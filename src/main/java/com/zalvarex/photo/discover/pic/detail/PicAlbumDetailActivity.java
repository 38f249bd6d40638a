package com.zalvarex.photo.discover.pic.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

/**
 * One album's pictures (extras "albumName" and "albumId"), titled with the album name. Callers
 * start it with FLAG_ACTIVITY_REORDER_TO_FRONT, so a running instance gets the next album through
 * onNewIntent and shows it in place of the current one.
 */
public class PicAlbumDetailActivity extends AppMenuActivity {

	protected PicAlbumDetailFragment listFragment = null;
	String albumName = "";
	String albumId = "";

	@Override
	public String getTitleString() {
		String name = getIntent().getStringExtra("albumName");
		if (name == null || name.isEmpty()) {
			return getString(R.string.pic_album);
		}
		return name;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		albumName = getIntent().getStringExtra("albumName");
		albumId = getIntent().getStringExtra("albumId");

		// After a recreation the fragment manager has already restored the fragment.
		Fragment fr = getSupportFragmentManager().findFragmentById(R.id.container);
		if (fr instanceof PicAlbumDetailFragment) {
			listFragment = (PicAlbumDetailFragment) fr;
			listFragment.setAlbumId(albumId);
		} else {
			showAlbum();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

		String newAlbumId = intent.getStringExtra("albumId");
		albumName = intent.getStringExtra("albumName");
		setActionBarTitle(getTitleString());
		// The same album keeps its list; another one replaces it.
		if (newAlbumId != null && newAlbumId.equals(albumId) && listFragment != null) {
			return;
		}
		albumId = newAlbumId;
		showAlbum();
	}

	/**
	 * The fragment queries its album when its view is created, so the id is set before it is added.
	 */
	private void showAlbum() {
		listFragment = new PicAlbumDetailFragment();
		listFragment.setAlbumId(albumId);
		getSupportFragmentManager().beginTransaction().replace(R.id.container, listFragment)
				.commit();
	}
}
