package com.zalvarex.photo.topic.circle;

import com.zalvarex.photo.api.TopicApi;
import com.zalvarex.photo.http.OnTaskCompleted;

/**
 * All hobby circles, newest first; a tap opens the circle.
 */
public class TopicCircleAllListFragment extends TopicCircleListFragment {

	@Override
	protected boolean loadPage(int p, OnTaskCompleted listener) {
		TopicApi.getInstance().topicCircleQuery("", "", p, "", listener);
		return true;
	}
}
