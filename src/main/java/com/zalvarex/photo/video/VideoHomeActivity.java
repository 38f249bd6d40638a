package com.zalvarex.photo.video;

import android.os.Bundle;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.video.grid.VideoGridTabFragment;

/**
 * The video screen of the Discover tiles: the grid of shared videos.
 */
public class VideoHomeActivity extends AppMenuActivity {

	VideoGridTabFragment gridFragment = null;

	@Override
	public String getTitleString() {
		return getString(R.string.video);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			gridFragment = new VideoGridTabFragment();
			gridFragment.setFragmentInfo("视频");
			getSupportFragmentManager().beginTransaction().add(R.id.container, gridFragment).commit();
		}
	}
}
