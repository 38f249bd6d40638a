package com.zalvarex.photo.discover.creative.novel;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;

import java.util.ArrayList;

/**
 * A novel's chapters (also histories and classics): extras "id" (the work) and "title"; tabs
 * 倒序 (last chapter first) and 顺序 (first chapter first).
 */
public class NovelActivity extends AppViewPagerActivity {

	private String worksId = "";
	private String title = "";

	@Override
	public String getTitleString() {
		return getString(R.string.novel);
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
		return NovelChannels.defaultChannels;
	}

	@Override
	protected Fragment initFragment(String channelName) {
		NovelChapterListFragment f = new NovelChapterListFragment();
		f.loadFragment(worksId, channelName);
		return f;
	}
}
