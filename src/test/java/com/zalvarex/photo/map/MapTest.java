package com.zalvarex.photo.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.circle.CircleItemGeofilterActivity;
import com.zalvarex.photo.discover.goods.Steps;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.topic.circle.TopicCircleGeofilterActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The map tile: where the map opens (the intent's point, else the last view, else the user's city,
 * else Beijing), its layer toggles and its friends and nearby buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	static MapStatus status(MapLocationActivity map) {
		return ((MapView) map.findViewById(R.id.bmapView)).getMap().getMapStatus();
	}

	static void assertAt(double lat, double lng, MapStatus status) {
		assertEquals(lat, status.target.latitude, 1e-3);
		assertEquals(lng, status.target.longitude, 1e-3);
	}

	/** A drag across the map by dx, dy pixels. */
	static void drag(MapView view, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200 + dx / 2, 300 + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 200 + dx, 300 + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 200 + dx, 300 + dy, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void opensAtTheCityThenAtTheLastView() throws Exception {
		MainActivity main = Steps.loggedInMain();
		Steps.chooseCity(main, null, "杭州");
		MapLocationActivity map = Steps.open(MapLocationActivity.class, Steps.discoverTile(main, R.id.map_click));
		Steps.idle();
		assertAt(30.2714, 120.2003, status(map));
		assertEquals(14f, status(map).zoom, 0.01);

		drag((MapView) map.findViewById(R.id.bmapView), 120, -80);
		LatLng moved = status(map).target;
		assertTrue(Math.abs(moved.longitude - 120.2003) > 1e-3);
		MapLocationActivity again = Steps.open(MapLocationActivity.class, Steps.discoverTile(main, R.id.map_click));
		Steps.idle();
		assertAt(moved.latitude, moved.longitude, status(again));
	}

	@Test
	public void unknownCityOpensAtBeijingAndTheIntentsPointWins() throws Exception {
		MainActivity main = Steps.loggedInMain();
		MapLocationActivity map = Steps.open(MapLocationActivity.class, Steps.discoverTile(main, R.id.map_click));
		Steps.idle();
		assertAt(39.90420571, 116.3973999, status(map));

		Intent at = new Intent(main, MapLocationActivity.class);
		at.putExtra("lat", 31.2304);
		at.putExtra("lng", 121.4737);
		MapLocationActivity shanghai = Robolectric.buildActivity(MapLocationActivity.class, at).setup().get();
		Steps.idle();
		assertAt(31.2304, 121.4737, status(shanghai));
		assertEquals(14f, status(shanghai).zoom, 0.01);
	}

	@Test
	public void layerTogglesAndNearbyButtons() throws Exception {
		MainActivity main = Steps.loggedInMain();
		MapLocationActivity map = Steps.open(MapLocationActivity.class, Steps.discoverTile(main, R.id.map_click));
		Steps.idle();
		TextView circles = (TextView) map.findViewById(R.id.hide_layer_text);
		TextView posts = (TextView) map.findViewById(R.id.hide_post_text);
		map.findViewById(R.id.hide_layer_action).performClick();
		assertEquals("显示圈子", circles.getText().toString());
		map.findViewById(R.id.hide_layer_action).performClick();
		assertEquals("隐藏圈子", circles.getText().toString());
		map.findViewById(R.id.hide_post_action).performClick();
		assertEquals("显示动态", posts.getText().toString());

		MapStatus now = status(map);
		map.findViewById(R.id.nearby_post).performClick();
		Intent nearPosts = Steps.next(map);
		assertEquals(CircleItemGeofilterActivity.class.getName(), nearPosts.getComponent().getClassName());
		assertEquals(now.target.latitude, nearPosts.getDoubleExtra("lat", 0), 1e-6);
		assertTrue(nearPosts.getDoubleExtra("latMin", 0) < now.target.latitude);
		assertTrue(nearPosts.getDoubleExtra("lngMax", 0) > now.target.longitude);
		map.findViewById(R.id.nearby_circle).performClick();
		assertEquals(TopicCircleGeofilterActivity.class.getName(), Steps.next(map).getComponent().getClassName());
		map.findViewById(R.id.friend_position).performClick();
		assertEquals(com.zalvarex.photo.discover.circle.FriendPositionActivity.class.getName(), Steps.next(map).getComponent().getClassName());
	}
}
