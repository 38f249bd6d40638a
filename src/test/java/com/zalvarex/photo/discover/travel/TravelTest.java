package com.zalvarex.photo.discover.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.discover.circle.CircleActivitiesAllFragment;
import com.zalvarex.photo.discover.goods.Steps;
import com.zalvarex.photo.discover.movie.AddCommentShortActivity;
import com.zalvarex.photo.main.MainActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Scenic spots: the travel tile's list, a spot's intro, a short comment in its posts, its social link. */
@RunWith(RobolectricTestRunner.class)
public class TravelTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	static TravelDetailActivity spot(MainActivity main, String title) throws Exception {
		TravelListActivity spots = Steps.open(TravelListActivity.class, Steps.discoverTile(main, R.id.travel_click));
		AdapterView<?> grid = (AdapterView<?>) spots.findViewById(R.id.listview);
		Steps.awaitRow(grid, "西湖");
		assertEquals(-1, Steps.rowOf(grid, "太和殿"));
		Steps.clickRow(grid, title);
		TravelDetailActivity detail = Steps.open(TravelDetailActivity.class, Steps.next(spots));
		Steps.waitText(detail.getFragments().get(0).getView(), title);
		return detail;
	}

	@Test
	public void spotIntroCommentAndPosts() throws Exception {
		MainActivity main = Steps.loggedInMain();
		TravelDetailActivity detail = spot(main, "故宫");
		Steps.waitText(detail.getFragments().get(0).getView(), "皇家宫殿");
		assertEquals(Arrays.asList(detail.getString(R.string.share_circle), detail.getString(R.string.share_to_social),
				detail.getString(R.string.comment_short), detail.getString(R.string.comment_long), "搜索"),
				Steps.menuLabels(detail));

		String note = "值得一去" + StandIns.newId();
		Steps.menu(detail, detail.getString(R.string.comment_short));
		Intent toComment = Steps.next(detail);
		assertEquals("景区", toComment.getStringExtra("type"));
		assertEquals("spot_gugong", toComment.getStringExtra("id"));
		AddCommentShortActivity comment = Steps.open(AddCommentShortActivity.class, toComment);
		((EditText) comment.getFragments().get(0).getView().findViewById(R.id.text_edit)).setText(note);
		comment.findViewById(R.id.text_right).performClick();
		Steps.await(comment::isFinishing);

		// the comment in the circle feed links back to the spot, whose posts hold it
		((ViewGroup) main.findViewById(R.id.main_bottom_menu)).getChildAt(1).performClick();
		Steps.idle();
		ListView feed = (ListView) Steps.shownFragment(main, CircleActivitiesAllFragment.class).getView()
				.findViewById(R.id.listview);
		Steps.awaitRow(feed, note).findViewById(R.id.link_layout).performClick();
		Intent back = Steps.next(main);
		assertEquals("spot_gugong", back.getStringExtra("id"));
		TravelDetailActivity again = Steps.open(TravelDetailActivity.class, back);
		Steps.channel(again, "动态");
		ListView posts = (ListView) again.getFragments().get(1).getView().findViewById(R.id.listview);
		Steps.awaitRow(posts, note);
	}

	@Test
	public void socialShareSendsTheSpotsPage() throws Exception {
		TravelDetailActivity detail = spot(Steps.loggedInMain(), "西湖");
		Steps.menu(detail, detail.getString(R.string.share_to_social));
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 3, 3);
		Intent chooser = Steps.next(detail);
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		String url = ServerConfig.getTravelSpotUrl("spot_xihu");
		assertTrue(text, text.endsWith(url));
		assertTrue(Steps.fetch(url).contains("西湖"));
	}
}
