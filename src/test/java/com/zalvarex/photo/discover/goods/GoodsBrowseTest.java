package com.zalvarex.photo.discover.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Goods: the discover tile's list, a card's image to the detail, its link and its near goods. */
@RunWith(RobolectricTestRunner.class)
public class GoodsBrowseTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@Test
	public void listCardOpensDetailWithLinkAndNearGoods() throws Exception {
		MainActivity main = Steps.loggedInMain();
		String first = "台灯" + StandIns.newId();
		String second = "水杯" + StandIns.newId();
		Steps.postGoods(first, "12", false, -1);
		Steps.postGoods(second, "8", false, -1);

		GoodsMainActivity goods = Steps.open(GoodsMainActivity.class, Steps.discoverTile(main, R.id.goods_click));
		View list = goods.findViewById(R.id.item_list);
		TextView[] title = new TextView[1];
		Steps.await(() -> (title[0] = Steps.findText(list, second)) != null);
		assertEquals("¥8.0", ((TextView) Steps.within(title[0], R.id.price)).getText().toString());
		Steps.within(title[0], R.id.image_layout).performClick();

		Intent toDetail = Steps.next(goods);
		assertEquals(second, toDetail.getStringExtra("title"));
		GoodsDetailActivity detail = Steps.open(GoodsDetailActivity.class, toDetail);
		TextView itemTitle = (TextView) detail.findViewById(R.id.item_title);
		Steps.await(() -> second.equals(itemTitle.getText().toString()));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_delete).getVisibility());

		TextView link = (TextView) detail.findViewById(R.id.item_link);
		link.performClick();
		Intent browse = Steps.next(detail);
		assertEquals(BrowserMainActivity.class.getName(), browse.getComponent().getClassName());
		assertEquals(Steps.base() + "/web/food", browse.getStringExtra("url"));

		GridView near = (GridView) detail.findViewById(R.id.id_gridView);
		assertNotNull(near.getAdapter());
		assertEquals(1, near.getAdapter().getCount());
		near.getAdapter().getView(0, null, near).findViewById(R.id.id_item_image).performClick();
		Intent toNear = Steps.next(detail);
		assertEquals(first, toNear.getStringExtra("title"));
		assertTrue(detail.isFinishing());
		GoodsDetailActivity nearDetail = Steps.open(GoodsDetailActivity.class, toNear);
		TextView nearTitle = (TextView) nearDetail.findViewById(R.id.item_title);
		Steps.await(() -> first.equals(nearTitle.getText().toString()));
	}
}
