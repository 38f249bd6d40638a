package com.zalvarex.photo.discover.pic.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

/**
 * One picture's detail screen (extras "id" and "title"): hosts PicDetailFragment, which shows the
 * picture, its link, title, owner and nearby pictures, and lets the owner delete it.
 */
public class PicDetailActivity extends AppMenuActivity {

	protected PicDetailFragment detailFragment = null;
	String picId = "";
	private boolean loaded = false;

	@Override
	public String getTitleString() {
		String title = getIntent().getStringExtra("title");
		if (title == null || title.isEmpty()) {
			return getString(R.string.pic);
		}
		return title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		picId = getIntent().getStringExtra("id");

		// After a recreation the fragment manager has already restored the fragment.
		Fragment fr = getSupportFragmentManager().findFragmentById(R.id.container);
		if (fr instanceof PicDetailFragment) {
			detailFragment = (PicDetailFragment) fr;
		} else {
			detailFragment = new PicDetailFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.container, detailFragment)
					.show(detailFragment).commit();
		}
	}

	/**
	 * The fragment binds its views in onCreateView, which has run once the activity is started, so
	 * the picture is loaded here (once per fragment view).
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (!loaded && picId != null) {
			loaded = true;
			detailFragment.loadItem(picId);
		}
	}
}
