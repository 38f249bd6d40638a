package com.zalvarex.photo.video.channels.select;

import android.app.Activity;
import android.content.Intent;

import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.video.channels.VideoChannelsApi;
import com.zalvarex.photo.video.channels.VideoChannelsItem;
import com.zalvarex.photo.video.channels.VideoChannelsListFragment;

/**
 * Video channels to pick from (all of them, or those with one tag). A tap hands the channel's id,
 * name and img back to the screen that asked (the host's result) and closes the host.
 */
public class VideoChannelSelectListFragment extends VideoChannelsListFragment {

	private String tagName = "";

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	@Override
	protected boolean loadPage(int p, OnTaskCompleted listener) {
		VideoChannelsApi.getInstance().channelQuery("", tagName, p, "", listener);
		return true;
	}

	@Override
	protected void onChannelClick(VideoChannelsItem item) {
		returnChannel(getActivity(), item);
	}

	public static void returnChannel(Activity act, VideoChannelsItem item) {
		if (act == null) {
			return;
		}
		Intent data = new Intent();
		data.putExtra("id", item.getId());
		data.putExtra("name", item.getName());
		data.putExtra("img", item.getImg());
		act.setResult(Activity.RESULT_OK, data);
		act.finish();
	}
}
