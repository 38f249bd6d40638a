package com.zalvarex.photo.discover.circle;

import static com.zalvarex.photo.discover.circle.CircleSteps.answer;
import static com.zalvarex.photo.discover.circle.CircleSteps.finishButton;
import static com.zalvarex.photo.discover.circle.CircleSteps.item;
import static com.zalvarex.photo.discover.circle.CircleSteps.next;
import static com.zalvarex.photo.discover.circle.CircleSteps.open;
import static com.zalvarex.photo.discover.circle.CircleSteps.page;
import static com.zalvarex.photo.discover.circle.CircleSteps.row;
import static com.zalvarex.photo.discover.circle.CircleSteps.rows;
import static com.zalvarex.photo.discover.circle.CircleSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.map.MapLocationActivity;
import com.zalvarex.photo.topic.circle.TopicCircleGeofilterActivity;
import com.zalvarex.photo.topic.circle.TopicCircleItem;
import com.zalvarex.photo.topic.circle.create.CircleAddCampusActivity;
import com.zalvarex.photo.topic.circle.select.TopicCircleSelectActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The circle jobs that start on the map (Discover → 地图). */
@RunWith(RobolectricTestRunner.class)
public class CircleMapJobsTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	static MapLocationActivity map() throws Exception {
		StandIns.loggedIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		CircleSteps.discover(main).findViewById(R.id.map_click).performClick();
		return open(next(main), MapLocationActivity.class);
	}

	/** A finger held on the middle of the map until the long press fires; the menu it opens. */
	static Dialog longPress(MapLocationActivity map) {
		MapView view = (MapView) map.findViewById(R.id.bmapView);
		shadowOf(Looper.getMainLooper()).idle();
		float x = Math.max(view.getWidth(), 2) / 2f;
		float y = Math.max(view.getHeight(), 2) / 2f;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		long up = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, up, MotionEvent.ACTION_UP, x, y, 0));
		return ShadowDialog.getLatestDialog();
	}

	static void chooseAt(Dialog d, int position) {
		ListView items = (ListView) d.findViewById(R.id.dialog_list);
		items.performItemClick(null, position, position);
	}

	@Test
	public void campusCircleMadeOnTheMapIsFoundNearbyAndUnderItsTag() throws Exception {
		MapLocationActivity map = map();
		CircleSteps.photos(1);
		chooseAt(longPress(map), 1);
		chooseAt(ShadowDialog.getLatestDialog(), 1);
		Intent toCampus = next(map);
		double lat = toCampus.getDoubleExtra("lat", 0);
		assertTrue(lat != 0);
		CircleAddCampusActivity campus = open(toCampus, CircleAddCampusActivity.class);
		String name = "理工大学" + StandIns.newId();
		type(campus, R.id.name_edit, name);
		campus.findViewById(R.id.add_img_btn).performClick();
		Intent toCover = next(campus);
		shadowOf(campus).receiveResult(toCover, Activity.RESULT_OK, CircleSteps.pickOne(toCover));
		// a second pick that is cancelled keeps the cover
		campus.findViewById(R.id.add_img_btn).performClick();
		shadowOf(campus).receiveResult(next(campus), Activity.RESULT_CANCELED, null);
		finishButton(campus);
		StandIns.waitFor(campus::isFinishing);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// the map's nearby circles
		map.findViewById(R.id.nearby_circle).performClick();
		TopicCircleGeofilterActivity nearby = open(next(map), TopicCircleGeofilterActivity.class);
		ListView near = rows(page(nearby, 0), 1);
		TopicCircleItem found = null;
		for (int i = 0; i < CircleSteps.count(near); i++) {
			TopicCircleItem c = (TopicCircleItem) item(near, i);
			found = name.equals(c.getName()) ? c : found;
		}
		assertEquals(lat, found.getLat(), 1e-6);

		// the circle picker's 校园 tab
		TopicCircleSelectActivity select = Robolectric.buildActivity(TopicCircleSelectActivity.class).setup().get();
		ListView campusTab = rows(CircleSteps.tab(select, 2), 1);
		assertEquals(name, ((TopicCircleItem) item(campusTab, 0)).getName());
	}

	@Test
	public void pictureAtAMapPointShowsAmongNearbyPostsAndFriendPositions() throws Exception {
		MapLocationActivity map = map();
		CircleSteps.photos(1);
		chooseAt(longPress(map), 0);
		Intent toPicker = next(map);
		double lat = toPicker.getDoubleExtra("lat", 0);
		SharePublishActivity publish = open(CircleSteps.pick(toPicker, 1), SharePublishActivity.class);
		assertEquals(View.VISIBLE, publish.findViewById(R.id.lat_text).getVisibility());
		type(publish, R.id.text_edit, "在这里看日落");
		ShadowToast.reset();
		finishButton(publish);
		StandIns.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

		map.findViewById(R.id.nearby_post).performClick();
		CircleItemGeofilterActivity nearby = open(next(map), CircleItemGeofilterActivity.class);
		CircleItem post = (CircleItem) item(rows(page(nearby, 0), 1), 0);
		assertEquals("在这里看日落", post.getTitle());
		assertEquals(lat, post.getLat(), 1e-6);

		map.findViewById(R.id.friend_position).performClick();
		FriendPositionActivity friends = open(next(map), FriendPositionActivity.class);
		assertEquals(post, item(rows(page(friends, 0), 1), 0));

		// the near list (no screen starts it): from a point 0.001° north the post is about 111 m away
		CircleItemNearActivity near = Robolectric.buildActivity(CircleItemNearActivity.class, new Intent()
				.putExtra("lat", post.getLat() + 0.001).putExtra("lng", post.getLng())).setup().get();
		ListView nearList = rows(page(near, 0), 1);
		assertEquals(post, item(nearList, 0));
		assertEquals("111m", ((android.widget.TextView) row(nearList, 0).findViewById(R.id.dist_text)).getText().toString());
	}
}
