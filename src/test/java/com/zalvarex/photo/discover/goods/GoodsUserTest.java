package com.zalvarex.photo.discover.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A goods card's avatar opens its poster's goods; another user's goods offer no delete. */
@RunWith(RobolectricTestRunner.class)
public class GoodsUserTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@Test
	public void avatarOpensThePostersGoods() throws Exception {
		String poster = StandIns.loggedIn();
		String hers = "围巾" + StandIns.newId();
		Steps.postGoods(hers, "30", false, -1);
		MainActivity main = Steps.loggedInMain();
		String mine = "手套" + StandIns.newId();
		Steps.postGoods(mine, "20", false, -1);

		GoodsMainActivity goods = Steps.open(GoodsMainActivity.class, Steps.discoverTile(main, R.id.goods_click));
		Steps.within(Steps.waitText(goods.findViewById(R.id.item_list), hers), R.id.photo).performClick();
		Intent toUser = Steps.next(goods);
		assertEquals(poster, toUser.getStringExtra("userId"));

		GoodsUserActivity user = Steps.open(GoodsUserActivity.class, toUser);
		View list = user.findViewById(R.id.item_list);
		TextView row = Steps.waitText(list, hers);
		assertNull(Steps.findText(list, mine));
		Steps.within(row, R.id.image_layout).performClick();

		GoodsDetailActivity detail = Steps.open(GoodsDetailActivity.class, Steps.next(user));
		Steps.waitText(detail.findViewById(R.id.item_title), hers);
		assertEquals(View.GONE, detail.findViewById(R.id.btn_delete).getVisibility());
	}
}
