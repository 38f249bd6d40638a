package com.zalvarex.photo.video.channels.select.focus;

import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.video.channels.VideoChannelsApi;
import com.zalvarex.photo.video.channels.VideoChannelsItem;
import com.zalvarex.photo.video.channels.VideoChannelsListFragment;
import com.zalvarex.photo.video.channels.select.VideoChannelSelectListFragment;

/**
 * The video channels a user follows (VideoChannelFocusItem rows), to pick from. A tap hands the
 * channel's id, name and img back to the screen that asked (the host's result) and closes the
 * host.
 */
public class VideoChannelFocusSelectListFragment extends VideoChannelsListFragment {

	private String userId = "";

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	protected boolean loadPage(int p, OnTaskCompleted listener) {
		VideoChannelsApi.getInstance().channelQuery("", "", p, userId, listener);
		return true;
	}

	@Override
	protected void onChannelClick(VideoChannelsItem item) {
		VideoChannelSelectListFragment.returnChannel(getActivity(), item);
	}
}
