package com.zalvarex.photo.topic.circle;

import com.zalvarex.photo.api.TopicApi;
import com.zalvarex.photo.http.OnTaskCompleted;

/**
 * The hobby circles of one city; setCity and then onRefresh show another city's circles.
 */
public class TopicCircleCityListFragment extends TopicCircleListFragment {

	private String city = "";

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	protected boolean loadPage(int p, OnTaskCompleted listener) {
		TopicApi.getInstance().topicCircleQuery(city, "", p, "", listener);
		return true;
	}
}
