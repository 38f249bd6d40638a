package com.zalvarex.photo.discover.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.browser.share.WebShareImageGoodsActivity;
import com.zalvarex.photo.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The goods menus: recent and own albums, own public and private goods, each down to the goods. */
@RunWith(RobolectricTestRunner.class)
public class GoodsAlbumsTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	/** Picks a goods menu entry; the goods screen gives way to the chosen one. */
	static Intent goodsMenu(MainActivity main, int label) {
		GoodsMainActivity goods = Steps.open(GoodsMainActivity.class, Steps.discoverTile(main, R.id.goods_click));
		Steps.menu(goods, goods.getString(label));
		assertTrue(goods.isFinishing());
		return Steps.next(goods);
	}

	@Test
	public void menusLeadToAlbumsAndOwnGoods() throws Exception {
		MainActivity main = Steps.loggedInMain();
		String album = "专辑" + StandIns.newId();
		String pub = "公开" + StandIns.newId();
		String priv = "私藏" + StandIns.newId();
		Steps.createAlbum(Steps.goodsShareScreen("x"), album);
		Steps.postGoods(pub, "5", false, 0);
		Steps.postGoods(priv, "6", true, 0);

		// recent public albums → album → its public goods → goods detail
		GoodsAlbumRecentActivity recent = Steps.open(GoodsAlbumRecentActivity.class, goodsMenu(main, R.string.goods_album));
		Steps.within(Steps.waitText(recent.findViewById(R.id.item_list), album), R.id.image_layout).performClick();
		GoodsAlbumDetailActivity albumScreen = Steps.open(GoodsAlbumDetailActivity.class, Steps.next(recent));
		View albumList = albumScreen.findViewById(R.id.item_list);
		TextView pubRow = Steps.waitText(albumList, pub);
		assertNull(Steps.findText(albumList, priv));
		Steps.within(pubRow, R.id.image_layout).performClick();
		assertEquals(pub, Steps.next(albumScreen).getStringExtra("title"));

		// my albums → the same album
		GoodsAlbumMyActivity myAlbums = Steps.open(GoodsAlbumMyActivity.class, goodsMenu(main, R.string.goods_my_album));
		Steps.within(Steps.waitText(myAlbums.findViewById(R.id.item_list), album), R.id.image_layout).performClick();
		Intent toAlbum = Steps.next(myAlbums);
		assertEquals(album, toAlbum.getStringExtra("albumName"));
		Steps.waitText(Steps.open(GoodsAlbumDetailActivity.class, toAlbum).findViewById(R.id.item_list), pub);

		// my public goods: the public one only
		GoodsMyActivity mine = Steps.open(GoodsMyActivity.class, goodsMenu(main, R.string.goods_my));
		Steps.within(Steps.waitText(mine.findViewById(R.id.item_list), pub), R.id.image_layout).performClick();
		assertNull(Steps.findText(mine.findViewById(R.id.item_list), priv));
		assertEquals(GoodsDetailActivity.class.getName(), Steps.next(mine).getComponent().getClassName());

		// my private goods → its album name → the private album
		GoodsMyPrivateActivity privs = Steps.open(GoodsMyPrivateActivity.class, goodsMenu(main, R.string.goods_my_private));
		TextView privRow = Steps.waitText(privs.findViewById(R.id.item_list), priv);
		assertNull(Steps.findText(privs.findViewById(R.id.item_list), pub));
		Steps.within(privRow, R.id.albumName).performClick();
		GoodsAlbumDetailMyPrivateActivity privAlbum = Steps.open(GoodsAlbumDetailMyPrivateActivity.class, Steps.next(privs));
		View privList = privAlbum.findViewById(R.id.item_list);
		Steps.waitText(privList, priv);
		assertNull(Steps.findText(privList, pub));
	}

	/** Loading more asks for the next page (0, 1, 2), neither skipping nor repeating one. */
	@Test
	public void recentAlbumsLoadThePagesInTurn() throws Exception {
		Steps.loggedInMain();
		String tag = StandIns.newId();
		WebShareImageGoodsActivity share = Steps.goodsShareScreen("x");
		for (int i = 1; i <= 21; i++) {
			Steps.createAlbum(share, "册" + tag + "-" + i + "号");
			Steps.postGoods("物" + tag + i, "1", false, 0);
		}
		Intent intent = new Intent();
		intent.setClassName("com.zalvarex.photo", GoodsAlbumRecentActivity.class.getName());
		GoodsAlbumRecentActivity recent = Steps.open(GoodsAlbumRecentActivity.class, intent);
		View list = recent.findViewById(R.id.item_list);
		Steps.waitText(list, "册" + tag + "-21号");
		Steps.waitText(list, "册" + tag + "-2号");
		assertNull(Steps.findText(list, "册" + tag + "-1号"));

		Steps.findText(list, recent.getString(R.string.widget_load_more)).performClick();
		Steps.waitText(list, "册" + tag + "-1号");
		Steps.findText(list, recent.getString(R.string.widget_load_more)).performClick();
		Steps.settle(1000);
		assertEquals(1, count(list, "册" + tag + "-1号"));
		assertEquals(1, count(list, "册" + tag + "-21号"));
	}

	static int count(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getId() == R.id.title
				&& text.equals(((TextView) root).getText().toString())) {
			return 1;
		}
		int n = 0;
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				n += count(((android.view.ViewGroup) root).getChildAt(i), text);
			}
		}
		return n;
	}
}
