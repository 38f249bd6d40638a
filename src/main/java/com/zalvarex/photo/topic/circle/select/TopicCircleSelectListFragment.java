package com.zalvarex.photo.topic.circle.select;

import android.app.Activity;
import android.content.Intent;

import com.zalvarex.photo.api.TopicApi;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.topic.circle.TopicCircleItem;
import com.zalvarex.photo.topic.circle.TopicCircleListFragment;

/**
 * Circles to pick from (all of them, or those with one tag). A tap hands the circle's id, name and
 * img back to the screen that asked (the host's result) and closes the host.
 */
public class TopicCircleSelectListFragment extends TopicCircleListFragment {

	private String tagName = "";

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	@Override
	protected boolean loadPage(int p, OnTaskCompleted listener) {
		TopicApi.getInstance().topicCircleQuery("", tagName, p, "", listener);
		return true;
	}

	@Override
	protected void onCircleClick(TopicCircleItem item) {
		returnCircle(getActivity(), item);
	}

	public static void returnCircle(Activity act, TopicCircleItem item) {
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
