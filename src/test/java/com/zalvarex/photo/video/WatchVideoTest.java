package com.zalvarex.photo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.group.GroupHubs;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.video.grid.VideoGridTabFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Watch videos: the video home and the 推荐 视频 tab, a video's page, the player. */
@RunWith(RobolectricTestRunner.class)
public class WatchVideoTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	/** A shared video heads the grid of the 视频 tile; its page loads the detail; play plays its address. */
	@Test
	public void sharedVideoPlaysFromTheVideoHome() throws Exception {
		StandIns.loggedIn();
		String title = "夜跑" + StandIns.newId();
		String id = VideoSteps.shareVideo(title, "跑步", "夜景");
		MainActivity main = GroupHubs.mainScreen();
		GroupHubs.discover(main).findViewById(R.id.video_click).performClick();
		VideoHomeActivity home = GroupHubs.next(main, VideoHomeActivity.class);
		AdapterView<?> grid = VideoSteps.gridWith(home, title);
		assertEquals(title, VideoSteps.cellTitles(grid).get(0));
		VideoSteps.clickCell(grid, title);
		VideoDetailActivity detail = GroupHubs.next(home, VideoDetailActivity.class);
		assertEquals(id, detail.getIntent().getStringExtra("id"));
		TextView tags = (TextView) detail.findViewById(R.id.tags_text);
		StandIns.waitFor(() -> tags.getVisibility() == View.VISIBLE);
		assertEquals("#跑步 #夜景", tags.getText().toString());
		detail.findViewById(R.id.video_play).performClick();
		VideoPlayerActivity player = GroupHubs.next(detail, VideoPlayerActivity.class);
		VideoView video = (VideoView) player.findViewById(R.id.video_view);
		assertEquals(VideoSteps.url("/static/" + Math.abs(title.hashCode()) + ".mp4"),
				shadowOf(video).getVideoURIString());

		// the 推荐 tab's 视频 page lists it too and opens it the same way
		VideoGridTabFragment tab = VideoSteps.recommendPage(main, 1, VideoGridTabFragment.class);
		AdapterView<?>[] g = new AdapterView<?>[1];
		StandIns.waitFor(() -> (g[0] = VideoSteps.grid(tab.getView())) != null
				&& VideoSteps.cellTitles(g[0]).contains(title));
		VideoSteps.clickCell(g[0], title);
		assertEquals(id, shadowOf(main).getNextStartedActivity().getStringExtra("id"));
	}

	/** The videos of a tag: only those that carry it. */
	@Test
	public void tagListsOnlyItsVideos() throws Exception {
		StandIns.loggedIn();
		String tag = "标签" + StandIns.newId();
		String tagged = "山路" + StandIns.newId();
		String other = "海边" + StandIns.newId();
		VideoSteps.shareVideo(tagged, tag);
		VideoSteps.shareVideo(other, "海");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoTagsActivity.class).putExtra("tag", tag);
		VideoTagsActivity tags = Robolectric.buildActivity(VideoTagsActivity.class, intent).setup().get();
		AdapterView<?> grid = VideoSteps.gridWith(tags, tagged);
		assertEquals(java.util.Arrays.asList(tagged), VideoSteps.cellTitles(grid));
	}

	/** A video that is gone: its page says so and play has nothing to play. */
	@Test
	public void missingVideoCannotPlay() throws Exception {
		StandIns.loggedIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
				.putExtra("id", "no-such-video").putExtra("title", "旧视频");
		ShadowToast.reset();
		VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
		StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(detail.getString(R.string.error_request_pull_refresh), ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.video_play).performClick();
		GroupHubs.idle();
		assertEquals("视频还没有加载", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}

	/** The player takes a web address as a URI and a local file as a path; nothing to play is said. */
	@Test
	public void playerTakesAnAddressOrAFile() throws Exception {
		Intent local = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
				.putExtra("play", "/sdcard/DCIM/a.mp4").putExtra("title", "本地");
		VideoPlayerActivity p = Robolectric.buildActivity(VideoPlayerActivity.class, local).setup().get();
		assertEquals("/sdcard/DCIM/a.mp4", shadowOf((VideoView) p.findViewById(R.id.video_view)).getVideoPath());
		ShadowToast.reset();
		Robolectric.buildActivity(VideoPlayerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)).setup();
		assertEquals("没有可播放的视频", ShadowToast.getTextOfLatestToast());
	}
}
