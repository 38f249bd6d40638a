package com.zalvarex.photo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.circle.CircleItemListFragment;
import com.zalvarex.photo.discover.circle.CircleSteps;
import com.zalvarex.photo.topic.circle.TopicCircleAllListFragment;
import com.zalvarex.photo.topic.circle.TopicCircleListActivity;
import com.zalvarex.photo.topic.detail.TopicListItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the hobby-circle screens rest on: their tab names and a topic row's picture taps. */
@RunWith(RobolectricTestRunner.class)
public class TopicRulesTest {

	static List<String> names(ArrayList<ChannelItem> channels) {
		List<String> out = new ArrayList<String>();
		for (ChannelItem c : channels) {
			out.add(c.getName());
		}
		return out;
	}

	@Test
	public void tabNamesAreTheOnesTheScreensBuildPagesFor() throws Exception {
		assertEquals(Arrays.asList("话题", "圈子"), names(TopicChannel.topicChannels));
		assertEquals(Arrays.asList("全部"), names(TopicChannel.circleDetailChannels));
		assertEquals(Arrays.asList("关注", "全部"), names(TopicChannel.selectChannels).subList(0, 2));
		com.zalvarex.photo.StandIns.start();
		TopicCircleListActivity hub = Robolectric.buildActivity(TopicCircleListActivity.class).setup().get();
		assertTrue(CircleSteps.page(hub, 0) instanceof CircleItemListFragment);
		assertTrue(CircleSteps.page(hub, 1) instanceof TopicCircleAllListFragment);
	}

	static int tapped(Activity a, View row, int id) {
		row.findViewById(id).performClick();
		Intent viewer = shadowOf(a).getNextStartedActivity();
		return viewer == null ? -1 : viewer.getIntExtra("index", -1);
	}

	static TopicItem topic(String... imgs) throws Exception {
		return TopicItem.parse(new JSONObject().put("_id", "t" + imgs.length).put("userId", "u1")
				.put("imgs", new JSONArray(Arrays.asList(imgs))));
	}

	@Test
	public void pictureTapsOpenThePictureShownInThatPlace() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		TopicListItemView four = new TopicListItemView(a);
		four.setDoc(topic("h0", "h1", "h2", "h3"));
		assertEquals(View.GONE, four.findViewById(R.id.item_image_2).getVisibility());
		assertEquals(1, tapped(a, four, R.id.item_image_1));
		assertEquals(2, tapped(a, four, R.id.item_image_3));
		assertEquals(3, tapped(a, four, R.id.item_image_4));
		TopicListItemView five = new TopicListItemView(a);
		five.setDoc(topic("h0", "h1", "h2", "h3", "h4"));
		assertEquals(3, tapped(a, five, R.id.item_image_3));
		assertEquals(4, tapped(a, five, R.id.item_image_4));
	}
}
