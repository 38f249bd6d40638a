package com.zalvarex.photo.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.goods.Steps;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.topic.circle.create.TopicCircleAddActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A long press on the map: post pictures there, or create a circle there, in the user's city. */
@RunWith(RobolectricTestRunner.class)
public class PostAtPointTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	/** Long-presses the map at p and picks entry of the menu that opens. */
	static void longPress(MapView view, LatLng p) {
		float[] xy = view.toScreen(p);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, xy[0], xy[1], 0));
	}

	static void pick(int position) {
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, position, position);
	}

	@Test
	public void longPressPostsPicturesOrCreatesACircleAtThePoint() throws Exception {
		Steps.chooseCity(Steps.loggedInMain(), null, "北京");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((android.view.ViewGroup) main.findViewById(R.id.main_bottom_menu)).getChildAt(2).performClick();
		Steps.idle();
		View city = Steps.shownFragment(main, com.zalvarex.photo.samecity.CityFragment.class).getView();
		city.findViewById(R.id.post_position_action).performClick();
		MapLocationActivity map = Steps.open(MapLocationActivity.class, Steps.next(main));
		Steps.idle();
		MapView view = (MapView) map.findViewById(R.id.bmapView);
		LatLng centre = view.getMap().getMapStatus().target;
		LatLng p = new LatLng(centre.latitude + 0.004, centre.longitude - 0.006);

		longPress(view, p);
		assertEquals(2, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).getCount());
		pick(0);
		Intent pictures = Steps.next(map);
		assertEquals(com.zalvarex.photo.img.imagepicker.ImagePickerActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals(p.latitude, pictures.getDoubleExtra("lat", 0), 1e-3);
		assertEquals(p.longitude, pictures.getDoubleExtra("lng", 0), 1e-3);
		assertEquals("北京", pictures.getStringExtra("city"));

		longPress(view, p);
		pick(1);
		assertEquals(4, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).getCount());
		pick(0);
		Intent circle = Steps.next(map);
		assertEquals(TopicCircleAddActivity.class.getName(), circle.getComponent().getClassName());
		assertEquals(p.latitude, circle.getDoubleExtra("lat", 0), 1e-3);
		assertEquals("北京", circle.getStringExtra("city"));
	}
}
