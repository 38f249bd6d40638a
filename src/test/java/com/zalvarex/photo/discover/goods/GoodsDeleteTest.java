package com.zalvarex.photo.discover.goods;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The owner deletes goods from its detail after confirming; cancelling keeps it. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDeleteTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	static GoodsDetailActivity detailFromList(MainActivity main, String title) throws Exception {
		GoodsMainActivity goods = Steps.open(GoodsMainActivity.class, Steps.discoverTile(main, R.id.goods_click));
		Steps.within(Steps.waitText(goods.findViewById(R.id.item_list), title), R.id.image_layout).performClick();
		GoodsDetailActivity detail = Steps.open(GoodsDetailActivity.class, Steps.next(goods));
		Steps.waitText(detail.findViewById(R.id.item_title), title);
		return detail;
	}

	@Test
	public void ownerDeletesAfterConfirming() throws Exception {
		MainActivity main = Steps.loggedInMain();
		String kept = "保留" + StandIns.newId();
		String gone = "删除" + StandIns.newId();
		Steps.postGoods(kept, "1", false, -1);
		Steps.postGoods(gone, "2", false, -1);

		GoodsDetailActivity detail = detailFromList(main, gone);
		detail.findViewById(R.id.btn_delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.cancel_click).performClick();
		assertFalse(confirm.isShowing());
		assertFalse(detail.isFinishing());

		detail.findViewById(R.id.btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_click).performClick();
		Steps.await(detail::isFinishing);

		GoodsMainActivity goods = Steps.open(GoodsMainActivity.class, Steps.discoverTile(main, R.id.goods_click));
		View list = goods.findViewById(R.id.item_list);
		Steps.waitText(list, kept);
		assertNull(Steps.findText(list, gone));
	}
}
