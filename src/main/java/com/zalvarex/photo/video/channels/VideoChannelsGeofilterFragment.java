package com.zalvarex.photo.video.channels;

import com.zalvarex.photo.http.OnTaskCompleted;

/**
 * The video channels whose place lies in a map box; the reply holds them all, so there is only
 * page 0.
 */
public class VideoChannelsGeofilterFragment extends VideoChannelsListFragment {

	private double latMin = 0;
	private double lngMin = 0;
	private double latMax = 0;
	private double lngMax = 0;

	public void setLatMin(double latMin) {
		this.latMin = latMin;
	}

	public void setLngMin(double lngMin) {
		this.lngMin = lngMin;
	}

	public void setLatMax(double latMax) {
		this.latMax = latMax;
	}

	public void setLngMax(double lngMax) {
		this.lngMax = lngMax;
	}

	@Override
	protected boolean loadPage(int p, OnTaskCompleted listener) {
		if (p > 0) {
			return false;
		}
		VideoChannelsApi.getInstance().geofilter(latMin, lngMin, latMax, lngMax, listener);
		return true;
	}
}
