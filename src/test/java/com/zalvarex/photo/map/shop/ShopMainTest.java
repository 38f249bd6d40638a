package com.zalvarex.photo.map.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.DiscoverMoreActivity;
import com.zalvarex.photo.discover.goods.Steps;
import com.zalvarex.photo.discover.samecity.shops.detail.ShopDetailActivity;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.map.shop.activity.ShopMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 更多 page's shop tile: the shops of the user's city, in the order picked, each opening its page. */
@RunWith(RobolectricTestRunner.class)
public class ShopMainTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@Test
	public void moreTileListsTheCitysShops() throws Exception {
		MainActivity main = Steps.loggedInMain();
		Steps.chooseCity(main, null, "上海");
		DiscoverMoreActivity more = Steps.open(DiscoverMoreActivity.class, Steps.discoverTile(main, R.id.more_click));
		more.findViewById(R.id.shop_click).performClick();
		ShopMainActivity shops = Steps.open(ShopMainActivity.class, Steps.next(more));
		AdapterView<?> list = (AdapterView<?>) shops.findViewById(R.id.listview);
		Steps.awaitRow(list, "弄堂小笼包");
		Steps.await(() -> Steps.rows(list) == 3);
		assertEquals(-1, Steps.rowOf(list, "老街火锅"));
		// 价格 in the sort drop-down lists the cheapest first
		assertTrue(Steps.rowOf(list, "江边西餐厅") < Steps.rowOf(list, "碧波游泳馆"));
		((ViewGroup) shops.findViewById(R.id.expandtab_view)).getChildAt(2).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView sorts = (ListView) ((ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0)).getChildAt(0);
		sorts.getAdapter().getView(3, null, sorts).performClick();
		Steps.await(() -> Steps.rowOf(list, "碧波游泳馆") >= 0
				&& Steps.rowOf(list, "碧波游泳馆") < Steps.rowOf(list, "江边西餐厅"));
		Steps.awaitRow(list, "碧波游泳馆").findViewById(R.id.item_layout).performClick();
		Intent toShop = Steps.next(shops);
		assertEquals(ShopDetailActivity.class.getName(), toShop.getComponent().getClassName());
		assertEquals("shop_swim", toShop.getStringExtra("id"));
	}
}
