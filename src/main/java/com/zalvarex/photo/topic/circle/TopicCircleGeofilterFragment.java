package com.zalvarex.photo.topic.circle;

import com.zalvarex.photo.api.TopicApi;
import com.zalvarex.photo.http.OnTaskCompleted;

/**
 * The hobby circles whose place lies in a map box; the reply holds them all, so there is only
 * page 0.
 */
public class TopicCircleGeofilterFragment extends TopicCircleListFragment {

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
		TopicApi.getInstance().geofilter(latMin, lngMin, latMax, lngMax, listener);
		return true;
	}
}
