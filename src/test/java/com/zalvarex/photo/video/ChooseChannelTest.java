package com.zalvarex.photo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.circle.ActivityShareVideoActivity;
import com.zalvarex.photo.group.GroupHubs;
import com.zalvarex.photo.video.channels.select.VideoChannelSelectActivity;
import com.zalvarex.photo.video.channels.select.VideoChannelSelectListFragment;
import com.zalvarex.photo.video.channels.select.focus.VideoChannelFocusSelectListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Choose a channel: the video share screen's channel picker hands back the tapped channel. */
@RunWith(RobolectricTestRunner.class)
public class ChooseChannelTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	/** The video share screen, as a video row of the cloud disk opens it. */
	static ActivityShareVideoActivity shareScreen() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityShareVideoActivity.class)
				.putExtra("img", VideoSteps.url("/static/clip_thumb.png")).putExtra("video", VideoSteps.url("/static/clip.mp4"))
				.putExtra("url", "").putExtra("title", "clip").putExtra("circleId", "").putExtra("city", "");
		return Robolectric.buildActivity(ActivityShareVideoActivity.class, intent).setup().get();
	}

	static <T> T page(VideoChannelSelectActivity select, int index, Class<T> type) {
		((android.support.v4.view.ViewPager) select.findViewById(R.id.viewpager)).setCurrentItem(index);
		GroupHubs.idle();
		return type.cast(select.getFragments().get(index));
	}

	@Test
	public void pickedChannelIsHandedBack() throws Exception {
		StandIns.loggedIn();
		String name = "旅行频道" + StandIns.newId();
		String id = VideoSteps.addChannel(name, "旅行");
		ActivityShareVideoActivity share = shareScreen();
		share.findViewById(R.id.select_topic_circle).performClick();
		IntentForResult toSelect = VideoSteps.nextForResult(share);
		VideoChannelSelectActivity select = Robolectric.buildActivity(VideoChannelSelectActivity.class, toSelect.intent)
				.setup().get();
		VideoChannelSelectListFragment all = page(select, 1, VideoChannelSelectListFragment.class);
		ListView list = VideoSteps.channelsWith(all, name);
		VideoSteps.clickRow(list, VideoSteps.names(list).indexOf(name));
		assertTrue(select.isFinishing());
		Intent picked = shadowOf(select).getResultIntent();
		assertEquals(id, picked.getStringExtra("id"));
		assertEquals(name, picked.getStringExtra("name"));
		assertTrue(picked.getStringExtra("img").startsWith("https://"));
		shadowOf(share).receiveResult(toSelect.intent, shadowOf(select).getResultCode(), picked);
		assertEquals(name, ((TextView) share.findViewById(R.id.select_topic_circle_text)).getText().toString());
	}

	/** 关注 holds the channels one follows (one's own), a tag tab the channels of that tag. */
	@Test
	public void tabsFilterByFollowingAndByTag() throws Exception {
		StandIns.loggedIn();
		String others = "音乐频道" + StandIns.newId();
		VideoSteps.addChannel(others, "音乐");
		StandIns.loggedIn();
		String mine = "生活频道" + StandIns.newId();
		VideoSteps.addChannel(mine, "生活");
		VideoChannelSelectActivity select = Robolectric.buildActivity(VideoChannelSelectActivity.class).setup().get();
		VideoChannelFocusSelectListFragment followed = page(select, 0, VideoChannelFocusSelectListFragment.class);
		ListView list = VideoSteps.channelsWith(followed, mine);
		assertFalse(VideoSteps.names(list).contains(others));
		VideoChannelSelectListFragment music = page(select, 5, VideoChannelSelectListFragment.class);
		ListView musicList = VideoSteps.channelsWith(music, others);
		assertFalse(VideoSteps.names(musicList).contains(mine));
	}
}
