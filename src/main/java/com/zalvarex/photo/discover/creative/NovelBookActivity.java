package com.zalvarex.photo.discover.creative;

import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;

import java.util.ArrayList;

/**
 * Novels by category (小说分类): one tab per CreativeChannel.novelItems entry, each listing the
 * novels with that tag.
 */
public class NovelBookActivity extends AppViewPagerActivity {

	@Override
	public String getTitleString() {
		return getString(R.string.novel_category);
	}

	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		return CreativeChannel.novelItems;
	}

	@Override
	protected Fragment initFragment(String channelName) {
		CreativeWorksListFragment f = new CreativeWorksListFragment();
		f.setTypeName("小说");
		f.setTagQuery("全部".equals(channelName) ? "" : channelName);
		return f;
	}

	@Override
	protected void onChannelMoreClick(View v) {
	}
}
