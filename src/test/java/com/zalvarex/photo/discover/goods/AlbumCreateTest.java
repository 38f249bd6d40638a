package com.zalvarex.photo.discover.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Spinner;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.browser.share.WebShareImageGoodsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The goods share screen's 新建专辑: the new album is offered at once; a nameless one is refused. */
@RunWith(RobolectricTestRunner.class)
public class AlbumCreateTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@Test
	public void newAlbumIsListedInTheShareScreen() throws Exception {
		Steps.loggedInMain();
		WebShareImageGoodsActivity share = Steps.goodsShareScreen("台灯");
		String name = "书房" + StandIns.newId();
		Steps.createAlbum(share, name);
		Spinner albums = (Spinner) share.findViewById(R.id.album_spinner);
		Steps.await(() -> albums.getAdapter().getCount() == 1);
		assertEquals(name, albums.getAdapter().getItem(0));
	}

	@Test
	public void namelessAlbumIsRefused() throws Exception {
		Steps.loggedInMain();
		WebShareImageGoodsActivity share = Steps.goodsShareScreen("台灯");
		share.findViewById(R.id.create_album_btn).performClick();
		GoodsAlbumCreateActivity create = Steps.open(GoodsAlbumCreateActivity.class, Steps.next(share));
		ShadowToast.reset();
		create.findViewById(R.id.text_right).performClick();
		Steps.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请输入专辑名称", ShadowToast.getTextOfLatestToast());
		assertFalse(create.isFinishing());
	}
}
