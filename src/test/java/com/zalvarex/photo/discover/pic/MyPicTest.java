package com.zalvarex.photo.discover.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.PicApi;
import com.zalvarex.photo.discover.pic.detail.PicDetailActivity;
import com.zalvarex.photo.discover.pic.list.PicViewItem;
import com.zalvarex.photo.discover.pic.my.MyPicActivity;
import com.zalvarex.photo.discover.pic.my.MyPrivatePicActivity;
import com.zalvarex.photo.discover.pic.my.MyPrivatePicAlbumDetailActivity;
import com.zalvarex.photo.discover.pic.viewer.PicViewActivity;

import java.awt.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's own pictures: 我的图片 with its detail and delete, the private pictures. */
@RunWith(RobolectricTestRunner.class)
public class MyPicTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		PicWorld.mediaStore();
	}

	MyPicActivity myPics() {
		Intent toMine = PicWorld.myPicRow();
		assertEquals(MyPicActivity.class.getName(), toMine.getComponent().getClassName());
		return Robolectric.buildActivity(MyPicActivity.class, toMine).setup().get();
	}

	@Test
	public void theOwnerDeletesAPictureFromItsDetail() throws Exception {
		StandIns.loggedIn();
		String title = "我的" + StandIns.newId();
		PicWorld.upload(title, "摄影", "街头", false, PicWorld.photo("a", 30, 20, Color.RED),
				PicWorld.photo("b", 20, 30, Color.GREEN));
		MyPicActivity mine = myPics();
		View list = mine.getFragments().get(0).getView();
		PicWorld.tapRow(list, title);
		assertEquals(2, PicWorld.countText(list, title));
		Intent toDetail = shadowOf(mine).getNextStartedActivity();
		assertEquals(PicDetailActivity.class.getName(), toDetail.getComponent().getClassName());

		PicDetailActivity detail = Robolectric.buildActivity(PicDetailActivity.class, toDetail).setup().get();
		TextView shownTitle = (TextView) detail.findViewById(R.id.item_title);
		StandIns.waitFor(() -> title.equals(shownTitle.getText().toString()));
		View delete = detail.findViewById(R.id.btn_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		// the album's other picture is the near one
		assertEquals(1, ((GridView) detail.findViewById(R.id.id_gridView)).getAdapter().getCount());

		ShadowToast.reset();
		delete.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_click).performClick();
		StandIns.waitFor(detail::isFinishing);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("删除成功"));
		assertEquals(1, PicUploadTest.mine(false).size());
	}

	@Test
	public void anotherUsersPictureCannotBeDeleted() throws Exception {
		String owner = StandIns.loggedIn();
		String title = "别人的" + StandIns.newId();
		PicWorld.upload(title, null, null, false, PicWorld.photo("a", 30, 20, Color.RED));
		String id = PicUploadTest.mine(false).get(0).getId();
		StandIns.loggedIn();

		// as a picture row of the search results opens it
		Intent toDetail = new Intent(PicWorld.context(), PicDetailActivity.class).putExtra("id", id).putExtra("title", title);
		PicDetailActivity detail = Robolectric.buildActivity(PicDetailActivity.class, toDetail).setup().get();
		TextView owned = (TextView) detail.findViewById(R.id.item_userId);
		StandIns.waitFor(() -> owner.equals(owned.getText().toString()));
		assertEquals(View.GONE, detail.findViewById(R.id.btn_delete).getVisibility());

		String[] reply = new String[1];
		PicApi.getInstance().delete(id, r -> reply[0] = r);
		StandIns.waitFor(() -> reply[0] != null);
		JSONCallRet ret = JSONResult.parseRet(reply[0]);
		assertEquals("只能删除自己的图片", ret.message);
		assertTrue(ret.status != 0);
	}

	@Test
	public void privatePicturesOpenInThePrivateViewerAndTheirAlbum() throws Exception {
		StandIns.loggedIn();
		String id = StandIns.newId();
		PicWorld.upload("公开" + id, null, null, false, PicWorld.photo("a", 30, 20, Color.RED));
		PicWorld.upload("私密" + id, null, "私房", true, PicWorld.photo("b", 20, 30, Color.GREEN));
		PicWorld.upload("私密无相册" + id, null, null, true, PicWorld.photo("c", 20, 20, Color.BLUE));
		PicMainActivity pic = Robolectric.buildActivity(PicMainActivity.class, PicWorld.picTile()).setup().get();
		Intent toPrivate = PicWorld.menu(pic, 2);
		assertEquals(MyPrivatePicActivity.class.getName(), toPrivate.getComponent().getClassName());

		MyPrivatePicActivity priv = Robolectric.buildActivity(MyPrivatePicActivity.class, toPrivate).setup().get();
		View list = priv.getFragments().get(0).getView();
		PicWorld.tapRow(list, "私密无相册" + id);
		assertEquals(0, PicWorld.countText(list, "公开" + id));
		Intent toView = shadowOf(priv).getNextStartedActivity();
		assertEquals(PicViewActivity.class.getName(), toView.getComponent().getClassName());
		assertEquals(PicViewItem.View_Private, PicViewItem.getViewType());
		PicViewActivity view = Robolectric.buildActivity(PicViewActivity.class, toView).setup().get();
		StandIns.waitFor(() -> ((GridView) view.findViewById(R.id.images)).getAdapter() != null);
		assertEquals(2, ((ViewPager) view.findViewById(R.id.pager)).getAdapter().getCount());

		PicWorld.row(list, "私密" + id).findViewById(R.id.albumName).performClick();
		Intent toAlbum = shadowOf(priv).getNextStartedActivity();
		assertEquals(MyPrivatePicAlbumDetailActivity.class.getName(), toAlbum.getComponent().getClassName());
		MyPrivatePicAlbumDetailActivity album = Robolectric.buildActivity(MyPrivatePicAlbumDetailActivity.class, toAlbum)
				.setup().get();
		PicWorld.tapRow(album.findViewById(R.id.container), "私密" + id);
		Intent toDetail = shadowOf(album).getNextStartedActivity();
		assertEquals(PicDetailActivity.class.getName(), toDetail.getComponent().getClassName());
	}
}
