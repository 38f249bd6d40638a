package com.zalvarex.photo.topic.circle.select.focus;

import com.zalvarex.photo.api.TopicApi;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.topic.circle.TopicCircleItem;
import com.zalvarex.photo.topic.circle.TopicCircleListFragment;
import com.zalvarex.photo.topic.circle.select.TopicCircleSelectListFragment;

/**
 * The circles a user follows, to pick from. A tap hands the circle's id, name and img back to the
 * screen that asked (the host's result) and closes the host.
 */
public class TopicCircleFocusSelectListFragment extends TopicCircleListFragment {

	private String userId = "";

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	protected boolean loadPage(int p, OnTaskCompleted listener) {
		TopicApi.getInstance().topicCircleQuery("", "", p, userId, listener);
		return true;
	}

	@Override
	protected void onCircleClick(TopicCircleItem item) {
		TopicCircleSelectListFragment.returnCircle(getActivity(), item);
	}
}
