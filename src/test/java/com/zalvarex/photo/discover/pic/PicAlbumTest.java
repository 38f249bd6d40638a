package com.zalvarex.photo.discover.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.discover.pic.album.create.CreateAlbumActivity;
import com.zalvarex.photo.discover.pic.album.recent.RecentAlbumActivity;
import com.zalvarex.photo.discover.pic.detail.PicAlbumDetailActivity;
import com.zalvarex.photo.discover.pic.list.PicViewItem;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.discover.pic.my.MyAlbumActivity;
import com.zalvarex.photo.discover.pic.my.MyPicActivity;
import com.zalvarex.photo.discover.pic.upload.PicUploadMultipleActivity;
import com.zalvarex.photo.discover.pic.viewer.PicViewActivity;
import com.zalvarex.photo.widget.waterfall.view.XListView;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Albums: an album chip, the album lists the menus lead to, the viewer inside an album. */
@RunWith(RobolectricTestRunner.class)
public class PicAlbumTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		PicWorld.mediaStore();
	}

	@Test
	public void namelessAlbumIsRefused() throws Exception {
		StandIns.loggedIn();
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(PicWorld.photo("d", 20, 20, Color.RED).getPath());
		PicUploadMultipleActivity up = Robolectric.buildActivity(PicUploadMultipleActivity.class,
				new Intent(MainApp.getInstance(), PicUploadMultipleActivity.class).putStringArrayListExtra("img", paths))
				.setup().get();
		up.findViewById(R.id.create_album_btn).performClick();
		CreateAlbumActivity create = Robolectric.buildActivity(CreateAlbumActivity.class,
				shadowOf(up).getNextStartedActivity()).setup().get();
		ShadowToast.reset();
		create.findViewById(R.id.text_right).performClick();
		StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请输入相册名称", ShadowToast.getTextOfLatestToast());
		assertFalse(create.isFinishing());
	}

	@Test
	public void anAlbumChipOpensTheAlbumAndItsViewer() throws Exception {
		StandIns.loggedIn();
		String title = "猫" + StandIns.newId();
		PicWorld.upload(title, null, "猫", false, PicWorld.photo("a", 40, 30, Color.RED),
				PicWorld.photo("b", 30, 40, Color.GREEN));
		PicWorld.upload(title, null, "猫", true, PicWorld.photo("c", 20, 20, Color.BLUE));
		PicMainActivity pic = PicWorld.picScreen();
		View[] row = new View[1];
		View all = PicWorld.page(pic, "全部");
		StandIns.waitFor(() -> (row[0] = PicWorld.row(all, title)) != null);
		row[0].findViewById(R.id.albumName).performClick();
		Intent toAlbum = shadowOf(pic).getNextStartedActivity();
		assertEquals(PicAlbumDetailActivity.class.getName(), toAlbum.getComponent().getClassName());
		assertEquals("猫", toAlbum.getStringExtra("albumName"));
		String albumId = toAlbum.getStringExtra("albumId");

		PicAlbumDetailActivity album = Robolectric.buildActivity(PicAlbumDetailActivity.class, toAlbum).setup().get();
		assertEquals("猫", ((TextView) album.findViewById(R.id.title)).getText().toString());
		View list = album.getSupportFragmentManager().findFragmentById(R.id.container).getView();
		PicWorld.tapRow(list, title);
		assertEquals(2, PicWorld.countText(list, title));
		Intent toView = shadowOf(album).getNextStartedActivity();
		assertEquals(PicViewActivity.class.getName(), toView.getComponent().getClassName());
		assertEquals(albumId, PicViewItem.getViewCircleId());

		PicViewActivity view = Robolectric.buildActivity(PicViewActivity.class, toView).setup().get();
		GridView thumbs = (GridView) view.findViewById(R.id.images);
		StandIns.waitFor(() -> thumbs.getAdapter() != null);
		assertEquals(2, ((ViewPager) view.findViewById(R.id.pager)).getAdapter().getCount());
	}

	/** The viewer's strip shows five pictures around the shown one, fewer on no side. */
	@Test
	public void theThumbnailStripIsAWindowOfFiveAroundThePicture() throws Exception {
		StandIns.loggedIn();
		String title = "七" + StandIns.newId();
		File[] files = new File[7];
		for (int i = 0; i < 7; i++) {
			files[i] = PicWorld.photo("p" + i, 10 + i, 10, new Color(30 * i, 0, 0));
		}
		PicWorld.upload(title, null, "七张", false, files);
		PicMainActivity pic = PicWorld.picScreen();
		View[] row = new View[1];
		View all = PicWorld.page(pic, "全部");
		StandIns.waitFor(() -> (row[0] = PicWorld.row(all, title)) != null);
		row[0].findViewById(R.id.albumName).performClick();
		PicAlbumDetailActivity album = Robolectric.buildActivity(PicAlbumDetailActivity.class,
				shadowOf(pic).getNextStartedActivity()).setup().get();
		XListView list = (XListView) album.findViewById(R.id.item_list);
		StandIns.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);

		int[][] windows = { { 0, 0, 4 }, { 3, 1, 5 }, { 6, 2, 6 } };
		for (int[] w : windows) {
			list.getAdapter().getView(w[0], null, list).findViewById(R.id.image_layout).performClick();
			PicViewActivity view = Robolectric.buildActivity(PicViewActivity.class,
					shadowOf(album).getNextStartedActivity()).setup().get();
			GridView thumbs = (GridView) view.findViewById(R.id.images);
			StandIns.waitFor(() -> thumbs.getAdapter() != null);
			ArrayList<String> expected = new ArrayList<String>();
			for (int i = w[1]; i <= w[2]; i++) {
				expected.add(((PicListItem) list.getAdapter().getItem(i)).getId());
			}
			ArrayList<String> shown = new ArrayList<String>();
			for (int i = 0; i < thumbs.getAdapter().getCount(); i++) {
				shown.add(((PicListItem) thumbs.getAdapter().getItem(i)).getId());
			}
			assertEquals(expected, shown);
			assertEquals(expected.get(w[0] - w[1]), PicWorld.shownItem(view).getId());
		}
	}

	@Test
	public void theNewMenuLabelsOpenMyAlbumsAndTheRecentAlbums() throws Exception {
		StandIns.loggedIn();
		String album = "相册" + StandIns.newId();
		PicWorld.upload("云", null, album, false, PicWorld.photo("a", 30, 20, Color.RED));
		MyPicActivity mine = Robolectric.buildActivity(MyPicActivity.class, PicWorld.myPicRow()).setup().get();
		Intent toMyAlbums = PicWorld.menu(mine, 3);
		assertEquals(MyAlbumActivity.class.getName(), toMyAlbums.getComponent().getClassName());

		MyAlbumActivity myAlbums = Robolectric.buildActivity(MyAlbumActivity.class, toMyAlbums).setup().get();
		View row = PicWorld.tapRow(myAlbums.findViewById(R.id.container), album);
		assertEquals("1张图片", ((TextView) row.findViewById(R.id.album_text)).getText().toString());
		Intent toAlbum = shadowOf(myAlbums).getNextStartedActivity();
		assertEquals(PicAlbumDetailActivity.class.getName(), toAlbum.getComponent().getClassName());
		assertEquals(album, toAlbum.getStringExtra("albumName"));

		Intent toRecent = PicWorld.menu(myAlbums, 2);
		assertEquals(RecentAlbumActivity.class.getName(), toRecent.getComponent().getClassName());
		RecentAlbumActivity recent = Robolectric.buildActivity(RecentAlbumActivity.class, toRecent).setup().get();
		PicWorld.tapRow(recent.findViewById(R.id.container), album);
		Intent fromRecent = shadowOf(recent).getNextStartedActivity();
		assertEquals(PicAlbumDetailActivity.class.getName(), fromRecent.getComponent().getClassName());
		assertEquals(toAlbum.getStringExtra("albumId"), fromRecent.getStringExtra("albumId"));
	}
}
