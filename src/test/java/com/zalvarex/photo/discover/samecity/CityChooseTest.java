package com.zalvarex.photo.discover.samecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.goods.Steps;
import com.zalvarex.photo.discover.samecity.city.CityChooseActivity;
import com.zalvarex.photo.discover.samecity.shops.ShopListActivity;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.pref.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The shop list's city button: the A–Z city chooser, its pinyin filter, and the shops of the chosen city. */
@RunWith(RobolectricTestRunner.class)
public class CityChooseTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	static String name(AdapterView<?> list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.city_name)).getText().toString();
	}

	@Test
	public void citiesAreSortedAndTheFilteredPickReloadsTheShops() throws Exception {
		MainActivity main = Steps.loggedInMain();
		ShopListActivity shops = Steps.open(ShopListActivity.class, Steps.discoverTile(main, R.id.shop_click));
		// a new user has no city: every city's shops
		AdapterView<?> all = (AdapterView<?>) shops.findViewById(R.id.listview);
		Steps.await(() -> Steps.rows(all) == 9);
		assertEquals("", shops.getTopBarView().getLeftTextButton().getText().toString());
		shops.getTopBarView().getLeftTextButton().performClick();
		Intent request = Steps.next(shops);
		CityChooseActivity choose = Steps.open(CityChooseActivity.class, request);
		AdapterView<?> cities = (AdapterView<?>) choose.findViewById(R.id.listview);

		// A–Z by the initials of the names, the letter shown above each letter's first city
		com.zalvarex.photo.discover.samecity.city.CityAdapter adapter = (com.zalvarex.photo.discover.samecity.city.CityAdapter) cities
				.getAdapter();
		assertEquals("A", adapter.getSections()[0]);
		String last = "";
		for (int i = 0; i < adapter.getCount(); i++) {
			String key = adapter.getItem(i).getItemForIndex().toUpperCase();
			assertTrue(last + " > " + key, last.compareTo(key) <= 0);
			last = key;
		}
		assertEquals(android.view.View.VISIBLE,
				adapter.getView(0, null, cities).findViewById(R.id.section_text).getVisibility());

		// pinyin initials filter; the tapped row is the filtered list's
		((EditText) choose.findViewById(R.id.input_search_query)).setText("sh");
		Steps.await(() -> cities.getAdapter().getCount() < 20 && Steps.rowOf(cities, "上海") >= 0);
		com.zalvarex.photo.discover.samecity.city.CityAdapter found = (com.zalvarex.photo.discover.samecity.city.CityAdapter) cities
				.getAdapter();
		for (int i = 0; i < found.getCount(); i++) {
			assertTrue(found.getItem(i).getItemForIndex().toUpperCase().contains("SH"));
		}
		Steps.clickRow(cities, "上海");
		assertEquals("上海", shadowOf(choose).getResultIntent().getStringExtra("cityname"));

		ShadowToast.reset();
		shadowOf(shops).receiveResult(request, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		Steps.idle();
		assertEquals("上海", shops.getTopBarView().getLeftTextButton().getText().toString());
		assertEquals("上海", PreferenceUtils.getCity());
		assertEquals("您选择了城市:上海", ShadowToast.getTextOfLatestToast());
		AdapterView<?> list = (AdapterView<?>) shops.findViewById(R.id.listview);
		Steps.awaitRow(list, "江边西餐厅");
		Steps.await(() -> Steps.rows(list) == 3);
	}
}
