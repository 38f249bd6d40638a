package com.zalvarex.photo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.circle.CircleActivity;
import com.zalvarex.photo.discover.circle.CircleItem;
import com.zalvarex.photo.group.GroupHubs;
import com.zalvarex.photo.main.MainActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Share a video to the circle: the 分享到圈子 entry of a video's page; the post shows in the feed. */
@RunWith(RobolectricTestRunner.class)
public class ShareVideoToCircleTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@Test
	public void videoSharedToTheCircleShowsInTheFeed() throws Exception {
		MainActivity main = GroupHubs.main();
		String title = "江景" + StandIns.newId();
		String id = VideoSteps.shareVideo(title, "风景");
		GroupHubs.discover(main).findViewById(R.id.video_click).performClick();
		VideoHomeActivity home = GroupHubs.next(main, VideoHomeActivity.class);
		VideoSteps.clickCell(VideoSteps.gridWith(home, title), title);
		VideoDetailActivity detail = GroupHubs.next(home, VideoDetailActivity.class);

		VideoSteps.menu(detail, "分享到圈子");
		VideoShareCircleActivity share = GroupHubs.next(detail, VideoShareCircleActivity.class);
		assertEquals(id, share.getIntent().getStringExtra("id"));
		((EditText) share.findViewById(R.id.text_edit)).setText("傍晚的江边");
		com.zalvarex.photo.browser.share.WebImageShareTest.pickTag(share, "风景");
		assertEquals(List.of("风景"), ((com.zalvarex.photo.ui.view.TagsView) share.findViewById(R.id.tags_list)).getTags());
		ShadowToast.reset();
		share.findViewById(R.id.text_right).performClick();
		StandIns.waitFor(share::isFinishing);
		assertEquals("视频已分享到圈子", ShadowToast.getTextOfLatestToast());

		GroupHubs.discover(main).findViewById(R.id.circle_click).performClick();
		CircleActivity circle = GroupHubs.next(main, CircleActivity.class);
		ListView[] feed = new ListView[1];
		StandIns.waitFor(() -> (feed[0] = (ListView) VideoSteps.grid(circle.getWindow().getDecorView())) != null
				&& !VideoSteps.items(feed[0]).isEmpty());
		List<Object> posts = VideoSteps.items(feed[0]);
		CircleItem post = (CircleItem) posts.get(0);
		assertEquals("傍晚的江边", post.getText());
		assertEquals(title, post.getTitle());
		assertEquals(16000, post.getType());
	}
}
