package com.zalvarex.photo.video.channels;

import com.zalvarex.photo.http.OnTaskCompleted;

/**
 * All video channels, newest first; a tap opens the channel.
 */
public class VideoChannelsAllListFragment extends VideoChannelsListFragment {

	@Override
	protected boolean loadPage(int p, OnTaskCompleted listener) {
		VideoChannelsApi.getInstance().channelQuery("", "", p, "", listener);
		return true;
	}
}
