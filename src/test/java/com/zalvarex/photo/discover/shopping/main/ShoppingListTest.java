package com.zalvarex.photo.discover.shopping.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.goods.GoodsDetailActivity;
import com.zalvarex.photo.discover.goods.Steps;
import com.zalvarex.photo.main.VisitorMainActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A visitor's goods tile: the public goods, their details without delete, and no goods menus. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@Test
	public void visitorBrowsesPublicGoods() throws Exception {
		StandIns.loggedIn();
		String title = "茶壶" + StandIns.newId();
		Steps.postGoods(title, "66", false, -1);

		VisitorMainActivity main = Steps.visitorMain();
		Intent toList = Steps.visitorTile(main, R.id.goods_click);
		ShoppingGoodsListActivity shopping = Steps.open(ShoppingGoodsListActivity.class, toList);
		assertEquals(Arrays.asList("搜索"), Steps.menuLabels(shopping));
		Steps.within(Steps.waitText(shopping.findViewById(R.id.item_list), title), R.id.image_layout).performClick();
		Intent toDetail = Steps.next(shopping);
		GoodsDetailActivity detail = Steps.open(GoodsDetailActivity.class, toDetail);
		Steps.waitText(detail.findViewById(R.id.item_title), title);
		assertEquals(View.GONE, detail.findViewById(R.id.btn_delete).getVisibility());
	}
}
