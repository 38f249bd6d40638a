package com.zalvarex.photo.discover.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.api.PicApi;
import com.zalvarex.photo.discover.pic.models.PicItemList;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.discover.pic.upload.PicUploadMultipleActivity;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.img.view.ImageViewFsSelectActivity;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Upload: the 图片 screen's menu, the picker with its preview, the upload screen. */
@RunWith(RobolectricTestRunner.class)
public class PicUploadTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		PicWorld.mediaStore();
	}

	/** The pictures of one of the caller's lists, as the app parses them. */
	static ArrayList<PicListItem> mine(boolean priv) throws Exception {
		String[] reply = new String[1];
		if (priv) {
			PicApi.getInstance().myPrivate("", 0, r -> reply[0] = r);
		} else {
			PicApi.getInstance().my("", 0, r -> reply[0] = r);
		}
		StandIns.waitFor(() -> reply[0] != null);
		return PicItemList.parse(reply[0]);
	}

	@Test
	public void pickedPicturesGoIntoANewPrivateAlbumWithTheirTag() throws Exception {
		File a = PicWorld.photo("a", 40, 30, Color.RED);
		File b = PicWorld.photo("b", 30, 40, Color.GREEN);
		File c = PicWorld.photo("c", 50, 50, Color.BLUE);
		StandIns.loggedIn();
		Intent toPic = PicWorld.picTile();
		PicMainActivity pic = Robolectric.buildActivity(PicMainActivity.class, toPic).setup().get();
		Intent toPicker = PicWorld.menu(pic, 0);
		assertEquals(ImagePickerActivity.class.getName(), toPicker.getComponent().getClassName());
		assertEquals(PicUploadTypes.Type_Upload_Pic, toPicker.getIntExtra("type", -1));

		ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
		StandIns.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		// newest first: c, b, a
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.id_item_select).performClick();
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.id_item_select).performClick();
		TextView finish = (TextView) picker.findViewById(R.id.text_right);
		assertEquals("完成(2/9)", finish.getText().toString());

		// the preview of the third ticks it too; Back hands the selection back
		grid.getAdapter().getView(2, null, grid).findViewById(R.id.id_item_image).performClick();
		Intent toPreview = shadowOf(picker).getNextStartedActivity();
		ImageViewFsSelectActivity preview = Robolectric.buildActivity(ImageViewFsSelectActivity.class, toPreview)
				.setup().get();
		((CheckBox) preview.findViewById(R.id.image_check)).setChecked(true);
		preview.onBackPressed();
		shadowOf(picker).receiveResult(toPreview, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
		assertEquals("完成(3/9)", finish.getText().toString());

		finish.performClick();
		Intent toUpload = shadowOf(picker).getNextStartedActivity();
		assertEquals(PicUploadMultipleActivity.class.getName(), toUpload.getComponent().getClassName());
		ArrayList<String> imgs = toUpload.getStringArrayListExtra("img");
		assertEquals(3, imgs.size());
		assertTrue(imgs.contains(a.getPath()) && imgs.contains(b.getPath()) && imgs.contains(c.getPath()));

		PicWorld.upload(toUpload, "海边三张", "风景", "假日", true);
		ArrayList<PicListItem> priv = mine(true);
		assertEquals(3, priv.size());
		for (PicListItem item : priv) {
			assertEquals("海边三张", item.getTitle());
			assertEquals("假日", item.getAlbumName());
			assertEquals("[风景]", item.getTags().toString());
		}
		assertEquals(0, mine(false).size());
	}

	/** ImageUploader asks for a file's SHA-1 first and reuses a stored file instead of sending it again. */
	@Test
	public void aStoredFileIsNotSentAgain() throws Exception {
		StandIns.loggedIn();
		File a = PicWorld.photo("a", 40, 30, Color.RED);
		File b = PicWorld.photo("b", 40, 30, Color.GREEN);
		PicWorld.upload("一", null, null, false, a);
		PicWorld.upload("二", null, null, false, a, b);
		ArrayList<PicListItem> mine = mine(false);
		// newest first: b and a of the second upload, then a of the first
		assertEquals(3, mine.size());
		assertEquals(mine.get(2).getImg(), mine.get(1).getImg());
		assertTrue(!mine.get(0).getImg().equals(mine.get(1).getImg()));
	}
}
