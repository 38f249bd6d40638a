package com.zalvarex.photo.video;

import android.os.Bundle;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.video.grid.VideoGridTabFragment;

/**
 * The videos that carry the tag given as "tag", titled with it.
 */
public class VideoTagsActivity extends AppMenuActivity {

	String tag = "";
	VideoGridTabFragment gridFragment = null;

	@Override
	public String getTitleString() {
		String t = getIntent().getStringExtra("tag");
		return t == null ? getString(R.string.video) : t;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tag = getIntent().getStringExtra("tag");
		if (savedInstanceState == null) {
			gridFragment = new VideoGridTabFragment();
			gridFragment.setTagName(tag);
			gridFragment.setFragmentInfo("视频:标签:" + tag);
			getSupportFragmentManager().beginTransaction().add(R.id.container, gridFragment).commit();
		}
	}
}
