package com.zalvarex.photo.img;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.chatting.ChattingImageActivity;
import com.zalvarex.photo.discover.circle.SharePublishActivity;
import com.zalvarex.photo.discover.pic.PicWorld;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.img.view.ImageViewActivity;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shared picker (ImagePickerActivity) and viewer (ImageViewActivity) that many screens open. */
@RunWith(RobolectricTestRunner.class)
public class SharedImagesTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		PicWorld.mediaStore();
	}

	static ImagePickerActivity picker(int type, int count) throws Exception {
		Intent in = new Intent(PicWorld.context(), ImagePickerActivity.class).putExtra("type", type);
		ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, in).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
		StandIns.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
		return picker;
	}

	static void tap(Activity picker, int pos, int id) {
		GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
		grid.getAdapter().getView(pos, null, grid).findViewById(id).performClick();
	}

	@Test
	public void thePickerHandsTheImagesOnByItsType() throws Exception {
		File a = PicWorld.photo("a", 20, 20, Color.RED);
		File b = PicWorld.photo("b", 20, 20, Color.GREEN);
		// a multi-image type forwards the ticked ones on 完成
		ImagePickerActivity circle = picker(PicUploadTypes.Type_Upload_Circle, 2);
		tap(circle, 1, R.id.id_item_select);
		circle.findViewById(R.id.text_right).performClick();
		Intent toShare = shadowOf(circle).getNextStartedActivity();
		assertEquals(SharePublishActivity.class.getName(), toShare.getComponent().getClassName());
		assertEquals("[" + a.getPath() + "]", toShare.getStringArrayListExtra("img").toString());
		assertTrue(circle.isFinishing());

		// a single-image type returns the tapped one
		ImagePickerActivity single = picker(PicUploadTypes.Type_Add_Single_Image, 2);
		tap(single, 0, R.id.id_item_image);
		assertEquals(Activity.RESULT_OK, shadowOf(single).getResultCode());
		assertEquals(b.getPath(), shadowOf(single).getResultIntent().getStringExtra("img"));
	}

	/** The chat type waits for the chat's sending screen: Back there returns to the grid, 完成 goes back to the chat. */
	@Test
	public void theChatTypeRelaysTheSendingScreensAnswer() throws Exception {
		File a = PicWorld.photo("a", 20, 20, Color.RED);
		ImagePickerActivity picker = picker(PicUploadTypes.Type_Chat_Image, 1);
		tap(picker, 0, R.id.id_item_select);
		picker.findViewById(R.id.text_right).performClick();
		Intent toSend = shadowOf(picker).getNextStartedActivity();
		assertEquals(ChattingImageActivity.class.getName(), toSend.getComponent().getClassName());

		ChattingImageActivity back = Robolectric.buildActivity(ChattingImageActivity.class, toSend).setup().get();
		back.findViewById(R.id.btn_left).performClick();
		shadowOf(picker).receiveResult(toSend, shadowOf(back).getResultCode(), shadowOf(back).getResultIntent());
		assertFalse(picker.isFinishing());

		ChattingImageActivity send = Robolectric.buildActivity(ChattingImageActivity.class, toSend).setup().get();
		((EditText) send.findViewById(R.id.text_edit)).setText("看看");
		send.findViewById(R.id.text_right).performClick();
		shadowOf(picker).receiveResult(toSend, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent toChat = shadowOf(picker).getResultIntent();
		assertEquals("[" + a.getPath() + "]", toChat.getStringArrayListExtra("path").toString());
		assertEquals("看看", toChat.getStringExtra("text"));
	}

	@Test
	public void aTenthTickIsRefused() throws Exception {
		for (int i = 0; i < 10; i++) {
			PicWorld.photo("p" + i, 10, 10, Color.GRAY);
		}
		ImagePickerActivity picker = picker(PicUploadTypes.Type_Upload_Pic, 10);
		for (int i = 0; i < 10; i++) {
			tap(picker, i, R.id.id_item_select);
		}
		StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("您最多只能上传9张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(9/9)", ((TextView) picker.findViewById(R.id.text_right)).getText().toString());
	}

	@Test
	public void aLongPressDeletesTheImageFromTheDevice() throws Exception {
		File a = PicWorld.photo("a", 20, 20, Color.RED);
		File b = PicWorld.photo("b", 20, 20, Color.GREEN);
		ImagePickerActivity picker = picker(PicUploadTypes.Type_Upload_Pic, 2);
		tap(picker, 0, R.id.id_item_select);
		GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.id_item_image).performLongClick();
		ListView actions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		actions.performItemClick(null, 0, 0);
		assertFalse(b.exists());
		assertTrue(a.exists());
		assertEquals(1, grid.getAdapter().getCount());
		// the deleted one left the selection too
		picker.findViewById(R.id.text_right).performClick();
		StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("你必须选择至少一张图片", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theViewerPagesThroughTheImagesAndSavesTheShownOne() throws Exception {
		File a = PicWorld.photo("a", 20, 10, Color.RED);
		File b = PicWorld.photo("b", 10, 20, Color.GREEN);
		ArrayList<String> imgs = new ArrayList<String>();
		imgs.add(a.getPath());
		imgs.add(b.getPath());
		// as the circle, topic and chat rows open it
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("imgs", imgs);
		bundle.putInt("index", 1);
		Intent in = new Intent(PicWorld.context(), ImageViewActivity.class).putExtras(bundle);
		ActivityController<ImageViewActivity> opened = Robolectric.buildActivity(ImageViewActivity.class, in).setup();
		ImageViewActivity view = opened.get();
		TextView indicator = (TextView) view.findViewById(R.id.indicator);
		assertEquals("2/2", indicator.getText().toString());
		ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertEquals("1/2", indicator.getText().toString());

		view.findViewById(R.id.btn_save).performClick();
		StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(Files.readAllBytes(a.toPath()), PicWorld.savedBytes(0));

		// recreated, the viewer still pages through both images from the one it showed
		ImageViewActivity rotated = opened.recreate().get();
		ViewPager restored = (ViewPager) rotated.findViewById(R.id.pager);
		assertEquals(2, restored.getAdapter().getCount());
		assertEquals(0, restored.getCurrentItem());
		assertEquals("1/2", ((TextView) rotated.findViewById(R.id.indicator)).getText().toString());
	}
}
