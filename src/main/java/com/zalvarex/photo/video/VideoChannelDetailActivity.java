package com.zalvarex.photo.video;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.video.channels.VideoChannelNames;
import com.zalvarex.photo.video.channels.VideoChannelShareListFragment;

import java.util.ArrayList;

/**
 * One video channel: extras id, name, img (shown next to the title) and userId (its creator). The
 * "全部" page lists the video posts published into the channel.
 */
public class VideoChannelDetailActivity extends AppViewPagerActivity {

	String channelId = "";
	String channelName = "";

	@Override
	public String getTitleString() {
		String name = getIntent().getStringExtra("name");
		return StringUtils.isEmpty(name) ? getString(R.string.video) : name;
	}

	@Override
	protected ArrayList<ChannelItem> getUserChannelLists() {
		return VideoChannelNames.detailChannels;
	}

	/**
	 * The intent is read on every call, so the page gets the channel even after a restore.
	 */
	@Override
	protected Fragment initFragment(String channelName) {
		channelId = getIntent().getStringExtra("id");
		this.channelName = getIntent().getStringExtra("name");
		if (channelName.equals("全部")) {
			VideoChannelShareListFragment f = new VideoChannelShareListFragment();
			f.setChannelId(channelId);
			f.setFragmentInfo("视频频道:" + this.channelName);
			return f;
		}
		return new Fragment();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String img = getIntent().getStringExtra("img");
		if (!StringUtils.isEmpty(img)) {
			getTopBarView().displayIcon(img);
		}
	}
}
