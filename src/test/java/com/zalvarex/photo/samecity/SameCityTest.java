package com.zalvarex.photo.samecity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.goods.Steps;
import com.zalvarex.photo.discover.samecity.shops.ShopGridFragment;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.main.VisitorMainActivity;
import com.zalvarex.photo.map.MapLocationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's 同城 tab: its channel tabs for the user's city and its posting toolbar. */
@RunWith(RobolectricTestRunner.class)
public class SameCityTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	static View cityTab(android.app.Activity main) {
		((ViewGroup) main.findViewById(R.id.main_bottom_menu)).getChildAt(2).performClick();
		Steps.idle();
		return Steps.shownFragment((android.support.v4.app.FragmentActivity) main, CityFragment.class).getView();
	}

	@Test
	public void tabsShowTheCitysPagesAndTheToolbarPostsThere() throws Exception {
		Steps.chooseCity(Steps.loggedInMain(), null, "北京");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View city = cityTab(main);
		com.zalvarex.photo.ui.view.ChannelTabsView tabs = (com.zalvarex.photo.ui.view.ChannelTabsView) city
				.findViewById(R.id.nav_tabs);
		assertEquals("推荐", tabs.getTabName(0));
		assertEquals("频道", tabs.getTabName(3));

		Steps.channel(city, "美食");
		ShopGridFragment food = ((CityFragment) Steps.shownFragment(main, CityFragment.class)).foodFragment;
		AdapterView<?> shops = (AdapterView<?>) food.getView().findViewById(R.id.listview);
		Steps.awaitRow(shops, "蜀香川菜馆");
		Steps.await(() -> Steps.rows(shops) == 2);

		city.findViewById(R.id.post_position_action).performClick();
		Intent map = Steps.next(main);
		assertEquals(MapLocationActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("北京", map.getStringExtra("city"));
		city.findViewById(R.id.create_circle_action).performClick();
		assertEquals("北京", Steps.next(main).getStringExtra("city"));
	}

	@Test
	public void visitorsGetNoToolbar() throws Exception {
		VisitorMainActivity main = Steps.visitorMain();
		assertEquals(View.GONE, cityTab(main).findViewById(R.id.shortcut_toolbar).getVisibility());
	}
}
