package com.zalvarex.photo.discover.samecity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.goods.Steps;
import com.zalvarex.photo.discover.samecity.shops.ShopListActivity;
import com.zalvarex.photo.discover.samecity.shops.detail.ShopDetailActivity;
import com.zalvarex.photo.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Shops: the shop tile's list of the city, narrowed by the region and category menus, to a shop's page. */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowseTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	static AdapterView<?> shopList(android.app.Activity shops) {
		return (AdapterView<?>) shops.findViewById(R.id.listview);
	}

	/** The shop tile's list and the page of the shop named name. */
	public static ShopDetailActivity shopFromList(MainActivity main, String name) throws Exception {
		ShopListActivity shops = Steps.open(ShopListActivity.class, Steps.discoverTile(main, R.id.shop_click));
		Steps.awaitRow(shopList(shops), name).findViewById(R.id.item_layout).performClick();
		ShopDetailActivity detail = Steps.open(ShopDetailActivity.class, Steps.next(shops));
		Steps.waitText(detail.getFragments().get(0).getView(), name);
		return detail;
	}

	/** Opens menu button of the list's menu bar and picks row, then entry, of its two-level menu. */
	static void pick(View list, int button, String row, String entry) throws Exception {
		ViewGroup bar = (ViewGroup) list.getRootView().findViewById(R.id.expandtab_view);
		bar.getChildAt(button).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View menu = popup.getContentView();
		Steps.awaitRow((AdapterView<?>) menu.findViewById(R.id.listView), row).performClick();
		Steps.awaitRow((AdapterView<?>) menu.findViewById(R.id.listView2), entry).performClick();
	}

	@Test
	public void menusNarrowTheCitysShopsAndARowOpensTheShop() throws Exception {
		MainActivity main = Steps.loggedInMain();
		ShopListActivity shops = Steps.chooseCity(main, null, "北京");
		AdapterView<?> list = shopList(shops);
		Steps.await(() -> Steps.rows(list) == 6);
		View hotpot = Steps.awaitRow(list, "老街火锅");
		assertEquals("4星", ((TextView) hotpot.findViewById(R.id.star_text)).getText().toString());
		assertEquals(-1, Steps.rowOf(list, "弄堂小笼包"));

		pick(list, 0, "东城区", "王府井");
		Steps.await(() -> Steps.rows(list) == 2);
		Steps.awaitRow(list, "光影摄影工作室");
		pick(list, 1, "丽人", "美发");
		Steps.await(() -> Steps.rows(list) == 1);

		Steps.awaitRow(list, "青丝美发").findViewById(R.id.item_layout).performClick();
		Intent toShop = Steps.next(shops);
		assertEquals("shop_salon", toShop.getStringExtra("id"));
		ShopDetailActivity detail = Steps.open(ShopDetailActivity.class, toShop);
		View intro = detail.getFragments().get(0).getView();
		Steps.waitText(intro, "青丝美发");
		Steps.waitText(intro, "地址:");
	}
}
