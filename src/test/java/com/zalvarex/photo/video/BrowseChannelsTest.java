package com.zalvarex.photo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.circle.CircleItem;
import com.zalvarex.photo.group.GroupHubs;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.video.channels.VideoChannelsAllListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Browse channels: the 频道 page of 推荐, a channel's page with its video posts. */
@RunWith(RobolectricTestRunner.class)
public class BrowseChannelsTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@Test
	public void channelOpensWithItsVideoPosts() throws Exception {
		StandIns.loggedIn();
		String name = "骑行频道" + StandIns.newId();
		String id = VideoSteps.addChannel(name, "运动");
		VideoSteps.postVideo(id, "周末骑到水库");
		MainActivity main = GroupHubs.mainScreen();

		VideoChannelsAllListFragment all = VideoSteps.recommendPage(main, 2, VideoChannelsAllListFragment.class);
		ListView list = VideoSteps.channelsWith(all, name);
		VideoSteps.clickRow(list, VideoSteps.names(list).indexOf(name));
		VideoChannelDetailActivity channel = GroupHubs.next(main, VideoChannelDetailActivity.class);
		assertEquals(id, channel.getIntent().getStringExtra("id"));
		ListView[] posts = new ListView[1];
		StandIns.waitFor(() -> (posts[0] = (ListView) GroupHubs.find(channel.getWindow().getDecorView(), R.id.listview)) != null
				&& !VideoSteps.items(posts[0]).isEmpty());
		assertEquals(1, VideoSteps.items(posts[0]).size());
		CircleItem post = (CircleItem) VideoSteps.items(posts[0]).get(0);
		assertEquals("周末骑到水库", post.getText());
		assertEquals(name, post.getVideoChannelName());

		// a post's channel label opens that channel
		View row = posts[0].getAdapter().getView(posts[0].getHeaderViewsCount(), null, posts[0]);
		row.findViewById(R.id.channel_name).performClick();
		android.content.Intent again = shadowOf(channel).getNextStartedActivity();
		assertEquals(VideoChannelDetailActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(id, again.getStringExtra("id"));
	}

	/** Without a network the channel list says loading failed. */
	@Test
	public void channelListWithoutNetworkSaysSo() throws Exception {
		StandIns.loggedIn();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		com.zalvarex.photo.video.channels.select.VideoChannelSelectActivity select = Robolectric
				.buildActivity(com.zalvarex.photo.video.channels.select.VideoChannelSelectActivity.class).setup().get();
		android.support.v4.app.Fragment all = ChooseChannelTest.page(select, 1, android.support.v4.app.Fragment.class);
		TextView empty = (TextView) all.getView().findViewById(R.id.empty_tv);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("加载失败，请下拉刷新重试", empty.getText().toString());
	}
}
