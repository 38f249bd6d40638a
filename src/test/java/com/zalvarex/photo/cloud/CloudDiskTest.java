package com.zalvarex.photo.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.StandIns;
import com.zalvarex.photo.cloud.disk.CloudApi;
import com.zalvarex.photo.cloud.disk.CloudDiskActivity;
import com.zalvarex.photo.cloud.disk.CloudDiskVideoShareUploadActivity;
import com.zalvarex.photo.cloud.disk.CloudMultiPartUploadListener;
import com.zalvarex.photo.cloud.disk.CloudOssService;
import com.zalvarex.photo.cloud.disk.CloudPicUploadMultipleActivity;
import com.zalvarex.photo.cloud.disk.CloudUploadDb;
import com.zalvarex.photo.cloud.disk.CloudUploadMgr;
import com.zalvarex.photo.cloud.disk.CloudUploadingActivity;
import com.zalvarex.photo.cloud.disk.CloudVideoUploadActivity;
import com.zalvarex.photo.cloud.disk.list.CloudFileItem;
import com.zalvarex.photo.cloud.disk.list.CloudFileListItemView;
import com.zalvarex.photo.cloud.disk.list.CloudFileListJson;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.discover.circle.ActivityShareVideoActivity;
import com.zalvarex.photo.discover.circle.CircleItemView;
import com.zalvarex.photo.fs.picker.doc.FilePickerActivity;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.img.view.ImageViewActivity;
import com.zalvarex.photo.main.MainActivity;
import com.zalvarex.photo.my.MeTab;
import com.zalvarex.photo.oss.STSGetter;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.video.VideoPlayerActivity;
import com.zalvarex.photo.video.picker.VideoPickerActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cloud disk of the 我 tab: browsing, uploads over OSS, resumed uploads, cloud videos picked for posts. */
@RunWith(RobolectricTestRunner.class)
public class CloudDiskTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		Device.start();
	}

	static CloudDiskActivity openDisk() throws Exception {
		Intent open = MeTab.row(R.id.cloud_disk_click);
		assertEquals(CloudDiskActivity.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(CloudDiskActivity.class, open).setup().get();
	}

	/** The cloud files of a tab (全部 "", 图片, 视频) as the server lists them. */
	static List<CloudFileItem> listed(String type) throws Exception {
		return CloudFileListJson.readItems(MeTab.reply(cb -> CloudApi.getInstance().query(type, "", 0, cb)));
	}

	static void waitListed(String type, int n) throws InterruptedException {
		StandIns.waitFor(() -> {
			try {
				return listed(type).size() == n;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/** Menu 0 → picker (ticks the files) → upload screen → finish. */
	static void uploadPictures(CloudDiskActivity disk, File... pics) throws Exception {
		MeTab.menu(disk, 0);
		Intent toPicker = shadowOf(disk).getNextStartedActivity();
		assertEquals(ImagePickerActivity.class.getName(), toPicker.getComponent().getClassName());
		assertEquals(PicUploadTypes.Type_Cloud_Upload, toPicker.getIntExtra("type", 0));
		ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
		StandIns.waitFor(() -> grid.getAdapter() != null && grid.getCount() > 0 && grid.getChildCount() == grid.getCount());
		for (File f : pics) {
			for (int i = 0; i < grid.getCount(); i++) {
				if (f.getPath().equals(grid.getItemAtPosition(i))) {
					grid.getChildAt(i - grid.getFirstVisiblePosition()).findViewById(R.id.id_item_select).performClick();
				}
			}
		}
		MeTab.finishButton(picker);
		Intent toUpload = shadowOf(picker).getNextStartedActivity();
		assertEquals(CloudPicUploadMultipleActivity.class.getName(), toUpload.getComponent().getClassName());
		CloudPicUploadMultipleActivity up = Robolectric.buildActivity(CloudPicUploadMultipleActivity.class, toUpload)
				.setup().get();
		MeTab.finishButton(up);
		assertTrue(up.isFinishing());
	}

	/** Picks the video in the picker the intent opens and uploads it as name; the form for checks. */
	static CloudVideoUploadActivity uploadVideo(Intent toPicker, File video, String name) throws Exception {
		assertEquals(VideoPickerActivity.class.getName(), toPicker.getComponent().getClassName());
		VideoPickerActivity picker = Robolectric.buildActivity(VideoPickerActivity.class, toPicker).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
		StandIns.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
		for (int i = 0; i < grid.getCount(); i++) {
			if (video.getPath().equals(grid.getItemAtPosition(i))) {
				grid.getChildAt(i - grid.getFirstVisiblePosition()).findViewById(R.id.id_item_image).performClick();
			}
		}
		Intent toForm = shadowOf(picker).getNextStartedActivity();
		assertEquals(CloudVideoUploadActivity.class.getName(), toForm.getComponent().getClassName());
		CloudVideoUploadActivity form = Robolectric.buildActivity(CloudVideoUploadActivity.class, toForm).setup().get();
		((EditText) form.findViewById(R.id.desc_edit)).setText("江边的傍晚");
		((EditText) form.findViewById(R.id.name_edit)).setText(name);
		MeTab.finishButton(form);
		return form;
	}

	static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	static void tapRow(ListView list, int row) {
		int pos = list.getHeaderViewsCount() + row;
		((CloudFileListItemView) list.getChildAt(pos - list.getFirstVisiblePosition())).findViewById(R.id.item_layout)
				.performClick();
	}

	@Test
	public void picturesAreStoredAndListed() throws Exception {
		File a = Device.picture("DCIM/Camera", "river.png");
		File b = Device.picture("DCIM/Camera", "bridge.png");
		uploadPictures(openDisk(), a, b);
		waitListed("图片", 2);
		for (CloudFileItem item : listed("图片")) {
			File local = item.getName().endsWith("/river.png") ? a : b;
			assertEquals(PreferenceUtils.getUserId() + "/" + local.getName(), item.getName());
			assertEquals("image/png", item.getMime());
			assertArrayEquals(Files.readAllBytes(local.toPath()), fetch(item.getUrl()));
		}
		assertEquals(0, CloudUploadDb.getInstance().getLastItems(0, 24).size());
	}

	@Test
	public void anObjectNameStartsOnlyOnce() throws Exception {
		File a = Device.picture("DCIM/Camera", "cat.png");
		File b = Device.picture("Pictures", "cat.png");
		uploadPictures(openDisk(), a, b);
		waitListed("图片", 1);
		MeTab.drawn();
		Thread.sleep(500);
		assertEquals(1, listed("").size());
	}

	@Test
	public void videoNeedsANameOfTwoCharacters() throws Exception {
		File video = Device.file("DCIM/Video", "evening.mp4", "video/mp4", 300 * 1024, 1700000000L);
		CloudDiskActivity disk = openDisk();
		MeTab.menu(disk, 1);
		CloudVideoUploadActivity form = uploadVideo(shadowOf(disk).getNextStartedActivity(), video, "江");
		assertEquals("名称必须大于1个字符", MeTab.toast());
		assertTrue(!form.isFinishing());
		((EditText) form.findViewById(R.id.name_edit)).setText("江景");
		MeTab.finishButton(form);
		StandIns.waitFor(form::isFinishing);
		waitListed("视频", 1);
		CloudFileItem item = listed("视频").get(0);
		assertEquals(PreferenceUtils.getUserId() + "/江景.mp4", item.getName());
		assertEquals("江边的傍晚", item.getDesc());
		assertArrayEquals(Files.readAllBytes(video.toPath()), fetch(item.getUrl()));
	}

	@Test
	public void tabsFilterAndRowsOpenPlayerOrViewer() throws Exception {
		File pic = Device.picture("DCIM/Camera", "lake.png");
		File video = Device.file("DCIM/Video", "lake.mp4", "video/mp4", 100 * 1024, 1700000000L);
		CloudDiskActivity disk = openDisk();
		uploadPictures(disk, pic);
		MeTab.menu(disk, 1);
		uploadVideo(shadowOf(disk).getNextStartedActivity(), video, "湖边");
		waitListed("", 2);

		CloudDiskActivity again = Robolectric.buildActivity(CloudDiskActivity.class, disk.getIntent()).setup().get();
		ListView all = MeTab.tabList(again, 0);
		StandIns.waitFor(() -> MeTab.rows(all) == 2);
		ListView pics = MeTab.tabList(again, 1);
		StandIns.waitFor(() -> MeTab.rows(pics) == 1);
		ListView videos = MeTab.tabList(again, 2);
		StandIns.waitFor(() -> MeTab.rows(videos) == 1);

		tapRow(videos, 0);
		Intent play = shadowOf(again).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertArrayEquals(Files.readAllBytes(video.toPath()), fetch(play.getStringExtra("play")));
		tapRow(pics, 0);
		Intent view = shadowOf(again).getNextStartedActivity();
		assertEquals(ImageViewActivity.class.getName(), view.getComponent().getClassName());
		assertArrayEquals(Files.readAllBytes(pic.toPath()), fetch(view.getStringArrayListExtra("imgs").get(0)));
	}

	@Test
	public void interruptedUploadResumesWithTheMissingParts() throws Exception {
		File video = Device.file("DCIM/Video", "long.mp4", "video/mp4", 3 * CloudOssService.PART_SIZE - 1000, 1700000000L);
		CloudDiskActivity disk = openDisk();
		// an upload cut off after its first part: the pending row and one part on the server
		String objectName = PreferenceUtils.getUserId() + "/long.mp4";
		String key = PreferenceUtils.getUploadId() + "/" + com.zalvarex.photo.utils.CryptUtil.getFileSha1(video.getPath())
				+ ".mp4";
		com.alibaba.sdk.android.oss.OSS oss = new com.alibaba.sdk.android.oss.OSSClient(disk,
				"http://" + ServerConfig.OSS_HOST + ":" + ServerConfig.OSS_PORT, new STSGetter(ServerConfig.STS_Server));
		String uploadId = oss.initMultipartUpload(new com.alibaba.sdk.android.oss.model.InitiateMultipartUploadRequest(
				ServerConfig.Cloud_Upload_Bucket, key)).getUploadId();
		com.alibaba.sdk.android.oss.model.UploadPartRequest part = new com.alibaba.sdk.android.oss.model.UploadPartRequest(
				ServerConfig.Cloud_Upload_Bucket, key, uploadId, 1);
		part.setPartContent(java.util.Arrays.copyOf(Files.readAllBytes(video.toPath()), CloudOssService.PART_SIZE));
		oss.uploadPart(part);
		CloudUploadDb.getInstance().addItem(uploadId, "", objectName, video.getPath(), "", "", "video/mp4",
				video.length());

		List<Long> progress = new ArrayList<Long>();
		CloudUploadMgr.getInstance().addCloudMultiPartUploadListener(new CloudMultiPartUploadListener() {
			@Override
			public void updateProgress(String name, long current, long total) {
				synchronized (progress) {
					progress.add(current);
				}
			}

			@Override
			public void uploadFail(String name, String e) {
			}

			@Override
			public void uploadComplete(String name) {
			}
		});
		MeTab.menu(disk, 2);
		Intent open = shadowOf(disk).getNextStartedActivity();
		assertEquals(CloudUploadingActivity.class.getName(), open.getComponent().getClassName());
		CloudUploadingActivity uploading = Robolectric.buildActivity(CloudUploadingActivity.class, open).setup().get();
		waitListed("视频", 1);
		StandIns.waitFor(() -> CloudUploadDb.getInstance().getLastItems(0, 24).isEmpty());
		ListView list = MeTab.tabList(uploading, 0);
		StandIns.waitFor(() -> list.getAdapter().getCount() == 0);
		synchronized (progress) {
			assertEquals(CloudOssService.PART_SIZE, (long) progress.get(0));
			for (long p : progress) {
				assertTrue(p >= CloudOssService.PART_SIZE);
			}
		}
		assertArrayEquals(Files.readAllBytes(video.toPath()), fetch(listed("视频").get(0).getUrl()));
	}

	@Test
	public void documentsShowTheirDateAndAreUploaded() throws Exception {
		// added 2023-11-14 (the media store counts seconds)
		File pdf = Device.file("Download", "plan.pdf", "application/pdf", 2000, 1700000000L);
		File doc = Device.file("Download", "notes.doc", "application/msword", 3000, 1700000000L);
		File old = Device.file("Download", "old.pdf", "application/pdf", 1000, 1600000000L);
		CloudDiskActivity disk = openDisk();
		MeTab.menu(disk, 3);
		Intent toPicker = shadowOf(disk).getNextStartedActivity();
		assertEquals(FilePickerActivity.class.getName(), toPicker.getComponent().getClassName());
		FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, toPicker).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.listview);
		StandIns.waitFor(() -> list.getAdapter() != null && MeTab.rows(list) == 3 && list.getChildCount() >= 3);
		for (int i = 0; i < 3; i++) {
			String desc = ((android.widget.TextView) list.getChildAt(i).findViewById(R.id.desc_tv)).getText().toString();
			assertTrue(desc, desc.endsWith(list.getItemAtPosition(i).equals(old.getPath()) ? "2020-09-13" : "2023-11-14"));
		}

		// a long press deletes the file from the phone
		int oldRow = indexOf(list, old);
		list.getChildAt(oldRow).findViewById(R.id.layout_container).performLongClick();
		((ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list))
				.performItemClick(null, 0, 0);
		assertTrue(!old.exists());
		MeTab.drawn();
		assertEquals(2, MeTab.rows(list));

		list.getChildAt(indexOf(list, pdf)).findViewById(R.id.id_item_select).performClick();
		list.getChildAt(indexOf(list, doc)).findViewById(R.id.id_item_select).performClick();
		MeTab.finishButton(picker);
		assertTrue(picker.isFinishing());
		waitListed("", 2);
		for (CloudFileItem item : listed("")) {
			File local = item.getName().endsWith("/plan.pdf") ? pdf : doc;
			assertEquals(PreferenceUtils.getUserId() + "/" + local.getName(), item.getName());
			assertArrayEquals(Files.readAllBytes(local.toPath()), fetch(item.getUrl()));
		}
	}

	static int indexOf(ListView list, File f) {
		for (int i = 0; i < list.getCount(); i++) {
			if (f.getPath().equals(list.getItemAtPosition(i))) {
				return i - list.getFirstVisiblePosition();
			}
		}
		return -1;
	}

	/** The 动态 tab's post-video action (no "type": a circle post) or the chat's pick (type 3). */
	static CloudDiskVideoShareUploadActivity pickFromCircleTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.main_bottom_menu)).getChildAt(1).performClick();
		StandIns.waitFor(() -> main.findViewById(R.id.post_video_action) != null);
		main.findViewById(R.id.post_video_action).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(CloudDiskVideoShareUploadActivity.class.getName(), pick.getComponent().getClassName());
		return Robolectric.buildActivity(CloudDiskVideoShareUploadActivity.class, pick).setup().get();
	}

	@Test
	public void cloudVideoPickedForACirclePost() throws Exception {
		File pic = Device.picture("DCIM/Camera", "hill.png");
		File video = Device.file("DCIM/Video", "hill.mp4", "video/mp4", 50 * 1024, 1700000000L);
		CloudDiskActivity disk = openDisk();
		uploadPictures(disk, pic);
		MeTab.menu(disk, 1);
		uploadVideo(shadowOf(disk).getNextStartedActivity(), video, "山顶");
		waitListed("", 2);

		CloudDiskVideoShareUploadActivity pick = pickFromCircleTab();
		ListView videos = MeTab.tabList(pick, 0);
		StandIns.waitFor(() -> MeTab.rows(videos) == 1);
		tapRow(videos, 0);
		Intent share = shadowOf(pick).getNextStartedActivity();
		assertEquals(ActivityShareVideoActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("山顶", share.getStringExtra("title"));
		assertArrayEquals(Files.readAllBytes(video.toPath()), fetch(share.getStringExtra("video")));

		// published, it shows in the 动态 feed and plays from its row
		ActivityShareVideoActivity post = Robolectric.buildActivity(ActivityShareVideoActivity.class, share).setup().get();
		post.findViewById(R.id.text_right).performClick();
		StandIns.waitFor(post::isFinishing);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.main_bottom_menu)).getChildAt(1).performClick();
		View[] play = new View[1];
		StandIns.waitFor(() -> (play[0] = videoOf(main.getWindow().getDecorView(), "山顶")) != null);
		play[0].performClick();
		Intent player = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertArrayEquals(Files.readAllBytes(video.toPath()), fetch(player.getStringExtra("play")));
	}

	/** The shown play button of the feed row that shows text. */
	static View videoOf(View root, String text) {
		if (root instanceof CircleItemView && root.isShown() && MeTab.textView(root, text) != null) {
			View play = root.findViewById(R.id.video_play);
			return play != null && play.isShown() ? play : null;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = videoOf(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void cloudVideoPickedForAChatComesBack() throws Exception {
		File video = Device.file("DCIM/Video", "boat.mp4", "video/mp4", 50 * 1024, 1700000000L);
		CloudDiskActivity disk = openDisk();
		MeTab.menu(disk, 1);
		uploadVideo(shadowOf(disk).getNextStartedActivity(), video, "小船");
		waitListed("视频", 1);

		// as ChattingActivity.handleSelectVideoIntent asks for it (request 11)
		Intent ask = new Intent(disk, CloudDiskVideoShareUploadActivity.class).putExtra("type", 3);
		CloudDiskVideoShareUploadActivity pick = Robolectric.buildActivity(CloudDiskVideoShareUploadActivity.class, ask)
				.setup().get();
		ListView videos = MeTab.tabList(pick, 0);
		StandIns.waitFor(() -> MeTab.rows(videos) == 1);
		tapRow(videos, 0);
		assertTrue(pick.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		Intent back = shadowOf(pick).getResultIntent();
		assertEquals(PreferenceUtils.getUserId() + "/小船.mp4", back.getStringExtra("name"));
		assertArrayEquals(Files.readAllBytes(video.toPath()), fetch(back.getStringExtra("url")));
	}
}
