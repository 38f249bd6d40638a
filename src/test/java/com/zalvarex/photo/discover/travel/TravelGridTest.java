package com.zalvarex.photo.discover.travel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.AdapterView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.goods.Steps;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.samecity.CityFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The same-city tab's 景区 page lists the spots of the user's city and opens one. */
@RunWith(RobolectricTestRunner.class)
public class TravelGridTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@Test
	public void cityTabListsTheChosenCitysSpots() throws Exception {
		Steps.chooseCity(Steps.loggedInMain(), null, "杭州");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((android.view.ViewGroup) main.findViewById(R.id.main_bottom_menu)).getChildAt(2).performClick();
		Steps.idle();
		android.view.View city = Steps.shownFragment(main, CityFragment.class).getView();
		Steps.channel(city, "景区");
		TravelGridFragment spots = Steps.fragment(main, TravelGridFragment.class);
		AdapterView<?> grid = (AdapterView<?>) spots.getView().findViewById(R.id.listview);
		Steps.awaitRow(grid, "西湖");
		// 杭州's one top-level spot: neither 北京's 故宫 nor 西湖's sub-spot 断桥
		Steps.settle(300);
		assertEquals(1, grid.getAdapter().getCount());
		Steps.clickRow(grid, "西湖");
		Intent toSpot = Steps.next(main);
		assertEquals(TravelDetailActivity.class.getName(), toSpot.getComponent().getClassName());
		assertEquals("spot_xihu", toSpot.getStringExtra("id"));
	}
}
