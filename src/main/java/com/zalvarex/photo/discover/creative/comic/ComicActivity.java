package com.zalvarex.photo.discover.creative.comic;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;

import java.util.ArrayList;

/**
 * A comic's chapters: extras "id" (the work) and "title"; tabs
 * 倒序 (last chapter first) and 顺序 (first chapter first).
 */
public class ComicActivity extends AppViewPagerActivity {

	private String worksId = "";
	private String title = "";

	@Override
	public String getTitleString() {
		return getString(R.string.comic);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// read before super.onCreate, which builds the tabs
		worksId = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		super.onCreate(savedInstanceState);
		if (title != null && title.length() > 0) {
			getTopBarView().setTitle(title);
		}
	}

	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		return ComicChannels.defaultChannels;
	}

	@Override
	protected Fragment initFragment(String channelName) {
		ComicChapterListFragment f = new ComicChapterListFragment();
		f.loadFragment(worksId, channelName);
		return f;
	}
}
