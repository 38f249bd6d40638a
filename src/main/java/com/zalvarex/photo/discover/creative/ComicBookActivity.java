package com.zalvarex.photo.discover.creative;

import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;

import java.util.ArrayList;

/**
 * Comics by category (漫画分类): one tab per CreativeChannel.comicItems entry, each listing the
 * comics with that tag.
 */
public class ComicBookActivity extends AppViewPagerActivity {

	@Override
	public String getTitleString() {
		return getString(R.string.comic_category);
	}

	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		return CreativeChannel.comicItems;
	}

	@Override
	protected Fragment initFragment(String channelName) {
		CreativeWorksListFragment f = new CreativeWorksListFragment();
		f.setTypeName("漫画");
		f.setTagQuery("全部".equals(channelName) ? "" : channelName);
		return f;
	}

	@Override
	protected void onChannelMoreClick(View v) {
	}
}
