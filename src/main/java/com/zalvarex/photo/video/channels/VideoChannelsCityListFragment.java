package com.zalvarex.photo.video.channels;

import com.zalvarex.photo.http.OnTaskCompleted;

/**
 * The video channels of one city; setCity and then onRefresh show another city's channels.
 */
public class VideoChannelsCityListFragment extends VideoChannelsListFragment {

	private String city = "";

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	protected boolean loadPage(int p, OnTaskCompleted listener) {
		VideoChannelsApi.getInstance().channelQuery(city, "", p, "", listener);
		return true;
	}
}
